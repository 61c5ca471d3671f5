/*
 * Body for getAllAgents; methodName is its only field, so the body carries nothing else.
 */
package com.prinonix.model.request;

public class GetAllAgentReq {

    public String methodName;
}
