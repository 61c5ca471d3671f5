package com.prinonix.model.response;

import java.util.List;

/**
 * Gson model for the all-agents reply. Each agent has the fields of GetListingResp's AgentBean, so
 * the JSON one screen writes as "agentData" is what AgentDetailActivity reads.
 */
public class GetAllAgentsResp {

    private int status;
    private String message;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends GetListingResp.DataBean.AgentBean {
    }
}
