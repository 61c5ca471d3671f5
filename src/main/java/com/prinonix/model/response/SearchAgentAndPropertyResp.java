package com.prinonix.model.response;

import java.util.List;

/**
 * Gson model for the agent and property search reply. Agents have the fields of GetListingResp's
 * AgentBean, so the JSON written as "agentData" is what AgentDetailActivity reads.
 */
public class SearchAgentAndPropertyResp {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<AgentBean> agent;
        private List<PropertyBean> property;

        public List<AgentBean> getAgent() {
            return agent;
        }

        public List<PropertyBean> getProperty() {
            return property;
        }

        public static class AgentBean extends GetListingResp.DataBean.AgentBean {
        }
    }
}
