/*
 * Body for requestQuoteService, with id, user_id, address, request_quote and contact strings.
 */
package com.prinonix.model.request;

public class RequestQuoteforUserReq {

    public String id;
    public String user_id;
    public String address;
    public String request_quote;
    public String contact;
    public String methodName;
}
