/*
 * Body for getAppointmentlistService, with both agent_id and user_id fields beside methodName.
 */
package com.prinonix.model.request;

public class GetAgentAppointmentReq {

    public String agent_id;
    public String methodName;
    public String user_id;
}
