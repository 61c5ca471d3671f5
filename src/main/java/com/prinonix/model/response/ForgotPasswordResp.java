package com.prinonix.model.response;

/**
 * Gson model for the forgot-password reply; only its message is shown.
 */
public class ForgotPasswordResp {

    private String message;

    public String getMessage() {
        return message;
    }
}
