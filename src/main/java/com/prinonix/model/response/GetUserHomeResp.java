/*
 * Holds the parsed reply for a user's home list: a status code, a message and an array of entries,
 * each with ids, coordinates, address, contact, quote and assignment values, timestamps, names and
 * a day count. Nearly all fields carry no @SerializedName, so under Gson's default naming they
 * match JSON keys by their own Java names, which is why they keep the snake_case spelling. Keys
 * absent from the reply leave reference fields null and int fields 0.
 */
package com.prinonix.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetUserHomeResp {

    /**
     * Unannotated, so renaming this field changes the key Gson looks for; renamed to statusCode it
     * would read "statusCode" and stay 0.
     */
    private int status;
    private String message;
    /**
     * Expects a JSON array, kept in reply order; a missing key gives null, and a JSON object in
     * its place makes Gson throw.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static, so Gson can create entries through the implicit no-argument constructor without an
     * outer instance.
     */
    public static class DataBean {

        private String id;
        private String mh_user_id;
        private String mh_home_id;
        private String mh_agent_id;
        /**
         * Latitude and longitude arrive as text, so callers must parse them and allow for null.
         */
        private String mh_latitude;
        private String mh_longitude;
        private String mh_address;
        private String mh_contact;
        private String mh_request_quote;
        private String mh_is_assign;
        private String mh_quote_provide;
        private String created_at;
        private String updated_at;
        private String status;
        /**
         * Declared as Object, so its runtime type follows the JSON token: a String for a string, a
         * Double for a number, a Map for an object, or null.
         */
        private Object a_name;
        private String fu_name;
        /**
         * The annotation repeats the field name, which pins the key to "days" even if this field
         * is renamed, unlike the unannotated fields above.
         */
        @SerializedName("days")
        private int days;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMh_user_id() {
            return mh_user_id;
        }

        public void setMh_user_id(String mh_user_id) {
            this.mh_user_id = mh_user_id;
        }

        public String getMh_home_id() {
            return mh_home_id;
        }

        public void setMh_home_id(String mh_home_id) {
            this.mh_home_id = mh_home_id;
        }

        public String getMh_agent_id() {
            return mh_agent_id;
        }

        public void setMh_agent_id(String mh_agent_id) {
            this.mh_agent_id = mh_agent_id;
        }

        public String getMh_latitude() {
            return mh_latitude;
        }

        public void setMh_latitude(String mh_latitude) {
            this.mh_latitude = mh_latitude;
        }

        public String getMh_longitude() {
            return mh_longitude;
        }

        public void setMh_longitude(String mh_longitude) {
            this.mh_longitude = mh_longitude;
        }

        public String getMh_address() {
            return mh_address;
        }

        public void setMh_address(String mh_address) {
            this.mh_address = mh_address;
        }

        public String getMh_contact() {
            return mh_contact;
        }

        public void setMh_contact(String mh_contact) {
            this.mh_contact = mh_contact;
        }

        public String getMh_request_quote() {
            return mh_request_quote;
        }

        public void setMh_request_quote(String mh_request_quote) {
            this.mh_request_quote = mh_request_quote;
        }

        public String getMh_is_assign() {
            return mh_is_assign;
        }

        public void setMh_is_assign(String mh_is_assign) {
            this.mh_is_assign = mh_is_assign;
        }

        public String getMh_quote_provide() {
            return mh_quote_provide;
        }

        public void setMh_quote_provide(String mh_quote_provide) {
            this.mh_quote_provide = mh_quote_provide;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Returns the raw Object, so callers must check its type before casting.
         */
        public Object getA_name() {
            return a_name;
        }

        public void setA_name(Object a_name) {
            this.a_name = a_name;
        }

        public String getFu_name() {
            return fu_name;
        }

        public void setFu_name(String fu_name) {
            this.fu_name = fu_name;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }
    }
}
