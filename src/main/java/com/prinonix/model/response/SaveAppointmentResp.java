package com.prinonix.model.response;

/**
 * Gson model for the replies that carry only a status and a message: saving an appointment,
 * signing out and changing the password.
 */
public class SaveAppointmentResp {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
