/*
 * Body for saveMyHome: an id, address, string coordinates, agent_id, user_id and quote_provide.
 */
package com.prinonix.model.request;

public class SaveMyHomeReq {

    public String id;
    public String  address;
    public String agent_id;
    public String latitude;
    public String longitude;
    public String user_id;

    public String quote_provide;
    public String methodName;
}
