/*
 * Body for getAgentByLatLng: coordinates as strings, plus a location and property_id.
 */
package com.prinonix.model.request;

public class GetAgentByLatLngReq {

    public String latitude;
    public String longitude;
    public String location;
    public String property_id;
    public String methodName;

}
