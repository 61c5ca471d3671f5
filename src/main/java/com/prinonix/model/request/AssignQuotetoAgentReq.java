/*
 * Body for assignQuoteService, naming the quote id, agent_id and is_assign value.
 */
package com.prinonix.model.request;

public class AssignQuotetoAgentReq {

    public String id;
    public String agent_id;
    public String is_assign;
    public String methodName;
}
