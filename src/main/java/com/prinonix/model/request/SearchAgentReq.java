/*
 * Body for searchAgentService, carrying only searchText besides methodName.
 */
package com.prinonix.model.request;

public class SearchAgentReq {

    public String searchText;
    public String methodName;
}
