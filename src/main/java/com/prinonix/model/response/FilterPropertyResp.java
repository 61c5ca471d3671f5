package com.prinonix.model.response;

import java.util.List;

/**
 * Gson model for the filter search reply: the properties that match the filter.
 */
public class FilterPropertyResp {

    private int status;
    private String message;
    private List<PropertyBean> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<PropertyBean> getData() {
        return data;
    }
}
