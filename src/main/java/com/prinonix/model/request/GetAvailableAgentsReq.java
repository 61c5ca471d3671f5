/*
 * Body for getAvailableAgentService: a date, start and end times, contact number and location, all
 * strings.
 */
package com.prinonix.model.request;

public class GetAvailableAgentsReq {

    public String date;
    public String start_time;
    public String end_time;
    public String contact_number;
    public String location;
    public String methodName;
}
