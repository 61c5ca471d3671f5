package com.prinonix.model.response;

/**
 * Gson model for the create-topic reply. data is only checked for null, so it takes any JSON.
 */
public class CreateForumResp {

    private String message;
    private Object data;

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
