package com.prinonix.model.response;

/**
 * Gson model for the request, assign and provide quote replies. data is only checked for null and
 * logged, so it takes any JSON.
 */
public class RequestQuoteforUserResp {

    private int status;
    private String message;
    private Object data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
