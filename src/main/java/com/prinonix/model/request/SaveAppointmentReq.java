/*
 * Body for saveAppointmentService, repeating GetAvailableAgentsReq's date, time, contact and
 * location fields and adding agent_id and user_id.
 */
package com.prinonix.model.request;

public class SaveAppointmentReq {

    public String date;
    public String agent_id;
    public String start_time;
    public String end_time;
    public String user_id;
    public String contact_number;
    public String location;
    public String methodName;
}
