/*
 * Body for provideQuoteService: the quote id, agent_id and quote_provide value.
 */
package com.prinonix.model.request;

public class ProvideQuoteReq {


    public String id;
    public String agent_id;
    public String quote_provide;
    public String methodName;
}
