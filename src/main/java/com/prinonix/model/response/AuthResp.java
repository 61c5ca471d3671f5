package com.prinonix.model.response;

/**
 * Gson model for the sign-up, login and edit-profile replies. The whole reply is also stored as
 * JSON for the signed-in user, remember flag included.
 */
public class AuthResp {

    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String user_name;
        private String email;
        private String is_agent;
        private String pic;
        private String company;
        private String contact_number;
        private String lic_number;
        private Object address;
        /**
         * Set by the app, not sent by the server.
         */
        private Boolean remember;

        public int getId() {
            return id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getEmail() {
            return email;
        }

        public String getIs_agent() {
            return is_agent;
        }

        public String getPic() {
            return pic;
        }

        public String getCompany() {
            return company;
        }

        public String getContact_number() {
            return contact_number;
        }

        public String getLic_number() {
            return lic_number;
        }

        public Object getAddress() {
            return address;
        }

        public Boolean getRemember() {
            return remember;
        }

        public void setRemember(Boolean remember) {
            this.remember = remember;
        }
    }
}
