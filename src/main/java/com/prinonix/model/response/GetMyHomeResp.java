/*
 * Holds one response made of an int status, a String message and a DataBean payload that carries
 * three separate lists of records. Each of the three record classes stores the same sixteen String
 * fields, so values such as mh_latitude or created_at are kept as text and any caller needing
 * numbers or dates must parse them itself. Objects start empty and are filled only through
 * setters. There is no constructor logic, validation or default beyond Java's own, so status
 * starts at 0 and every reference starts null. No method depends on another or on call order.
 */
package com.prinonix.model.response;

import java.util.List;

/**
 * Top-level wrapper with only the implicit default constructor; status, message and data are set
 * independently, so a set status says nothing about whether getData() is non-null.
 */
public class GetMyHomeResp {

    /**
     * Primitive int, so an unset status reads as 0 rather than null; through this field alone a
     * caller cannot tell an absent value from an explicit 0.
     */
    private int status;
    /**
     * May be null; no default text is supplied anywhere in this class.
     */
    private String message;
    /**
     * Stays null until setData is called with a non-null value; until then a chain such as
     * getData().getUserHome() throws NullPointerException.
     */
    private DataBean data;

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

    /**
     * Returns the stored reference itself, so changes made through the returned DataBean are seen
     * by this response too.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        // Keeps the caller's object without copying; later edits through the caller's reference
        // show up here, and passing null clears the payload.
        this.data = data;
    }

    /**
     * Static nested class, so instances can be created without an enclosing GetMyHomeResp; it only
     * groups the three lists and performs no checks on their contents.
     */
    public static class DataBean {
        /**
         * Each list is held by reference and starts null, not empty; callers must handle an absent
         * list and an empty list as different states.
         */
        private List<UserHomeBean> userHome;
        private List<AgentAssignHomeBean> agentAssignHome;
        /**
         * Nothing here checks what mh_is_assign holds for entries in any of the three lists; each
         * list holds exactly what its setter was given.
         */
        private List<UnAssignBean> unAssign;

        /**
         * Returns the list itself, so adding to or clearing the result changes what this DataBean
         * holds.
         */
        public List<UserHomeBean> getUserHome() {
            return userHome;
        }

        /**
         * Stores the given list without copying, so later edits to that list are visible here;
         * null is accepted and stored as is.
         */
        public void setUserHome(List<UserHomeBean> userHome) {
            this.userHome = userHome;
        }

        /**
         * Same sharing rule as getUserHome: the returned list is the stored one, not a copy.
         */
        public List<AgentAssignHomeBean> getAgentAssignHome() {
            return agentAssignHome;
        }

        public void setAgentAssignHome(List<AgentAssignHomeBean> agentAssignHome) {
            this.agentAssignHome = agentAssignHome;
        }

        /**
         * Returns the stored list directly, or null if setUnAssign was never called.
         */
        public List<UnAssignBean> getUnAssign() {
            return unAssign;
        }

        public void setUnAssign(List<UnAssignBean> unAssign) {
            this.unAssign = unAssign;
        }

        /**
         * Record type for the userHome list. Its sixteen fields match AgentAssignHomeBean and
         * UnAssignBean name for name, but the three classes share no supertype. Moving a record
         * from one list to another therefore needs a field-by-field copy, and a field added to one
         * class stays absent from the others until it is added there too.
         */
        public static class UserHomeBean {

            /**
             * Every field is a String, ids included, so comparing two ids needs equals rather than
             * ==.
             */
            private String id;
            private String mh_user_id;
            private String mh_home_id;
            private String mh_agent_id;
            /**
             * Coordinates are kept as text; for example Double.parseDouble("12.5") gives 12.5,
             * while a null value makes that call throw NullPointerException and non-numeric text
             * makes it throw NumberFormatException.
             */
            private String mh_latitude;
            private String mh_longitude;
            private String mh_address;
            private String mh_contact;
            private String mh_request_quote;
            /**
             * Stored as a String, not a boolean; the code ties no fixed set of values to it, so
             * any check against it depends on the exact text stored.
             */
            private String mh_is_assign;
            private String mh_quote_provide;
            /**
             * Timestamps are plain text with no format check; sorting records by comparing these
             * strings follows time order only if every value uses the same fixed-width format.
             */
            private String created_at;
            private String updated_at;
            /**
             * Per-record String status, separate from the response-level int status in
             * GetMyHomeResp.
             */
            private String status;
            private String a_name;
            private String fu_name;

            public String getId() {
                return id;
            }

            /**
             * Setters here assign directly with no trimming or validation, and the same holds for
             * every setter in the three record classes.
             */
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

            /**
             * Returns the record's own String status, not the response-level int.
             */
            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getA_name() {
                return a_name;
            }

            public void setA_name(String a_name) {
                this.a_name = a_name;
            }

            public String getFu_name() {
                return fu_name;
            }

            public void setFu_name(String fu_name) {
                this.fu_name = fu_name;
            }
        }

        /**
         * Record type for the agentAssignHome list, with the same fields and accessors as
         * UserHomeBean; a change to one class's fields has to be repeated here to keep the three
         * record types aligned.
         */
        public static class AgentAssignHomeBean {

            private String id;
            private String mh_user_id;
            private String mh_home_id;
            /**
             * Nothing keeps mh_agent_id consistent with mh_is_assign; either can be set or null
             * regardless of the other.
             */
            private String mh_agent_id;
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
            private String a_name;
            private String fu_name;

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

            /**
             * Text form as in UserHomeBean, so the same parsing and null handling apply in the
             * caller.
             */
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

            /**
             * String status for this record alone, unrelated to the outer int status.
             */
            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getA_name() {
                return a_name;
            }

            public void setA_name(String a_name) {
                this.a_name = a_name;
            }

            public String getFu_name() {
                return fu_name;
            }

            public void setFu_name(String fu_name) {
                this.fu_name = fu_name;
            }
        }

        /**
         * Record type for the unAssign list, identical in fields to the other two record classes.
         * Nothing here enforces unique ids within a list or across the three lists, so the same id
         * can appear more than once.
         */
        public static class UnAssignBean {

            private String id;
            private String mh_user_id;
            private String mh_home_id;
            /**
             * May hold any text or null, whatever list this record sits in; the class does not
             * clear or check it.
             */
            private String mh_agent_id;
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
            private String a_name;
            private String fu_name;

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

            /**
             * Returned as stored; callers parse it themselves, as with the other two record
             * classes.
             */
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

            /**
             * Per-record String status, distinct from GetMyHomeResp's int status.
             */
            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getA_name() {
                return a_name;
            }

            public void setA_name(String a_name) {
                this.a_name = a_name;
            }

            public String getFu_name() {
                return fu_name;
            }

            public void setFu_name(String fu_name) {
                // Like every setter here, it stores the given String unchanged, null included.
                this.fu_name = fu_name;
            }
        }
    }
}
