/*
 * Body for getMyHome, naming the agent by agent_id next to methodName.
 */
package com.prinonix.model.request;

public class GetAgentHomeReq {

    public String agent_id;
    public String methodName;

}
