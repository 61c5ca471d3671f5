package com.prinonix.model.response;

/**
 * Gson model for the add-comment reply. data is only checked for null, so it takes any JSON.
 */
public class AddCommentResponse {

    private Object data;

    public Object getData() {
        return data;
    }
}
