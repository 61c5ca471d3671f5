/*
 * Gson fills a status and a list of rows from the reply's keys. Each row keeps the appointment's
 * date, start and end times, status, agent name and user location as the text the server sent.
 */
package com.prinonix.model.response;

import java.util.List;

/**
 * Gson model for the appointment list reply. The rows are also passed between screens as JSON.
 */
public class GetAgentAppointmentResp {

    /**
     * Stays 0 when the reply has no status key, because Gson leaves a missing primitive at its
     * default.
     */
    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Dates and times stay strings, so this model never parses or checks them.
         */
        private String appointment_date;
        private String appointment_start_time;
        private String appointment_end_time;
        private String appointment_status;
        private String agent_name;
        private String user_location;

        public String getAppointment_date() {
            return appointment_date;
        }

        public String getAppointment_start_time() {
            return appointment_start_time;
        }

        public String getAppointment_end_time() {
            return appointment_end_time;
        }

        public String getAppointment_status() {
            return appointment_status;
        }

        public String getAgent_name() {
            return agent_name;
        }

        public String getUser_location() {
            return user_location;
        }
    }
}
