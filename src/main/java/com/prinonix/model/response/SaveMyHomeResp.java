package com.prinonix.model.response;

/**
 * Gson model for the save-my-home reply, carrying the id of the saved home.
 */
public class SaveMyHomeResp {

    private String message;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;

        public int getId() {
            return id;
        }
    }
}
