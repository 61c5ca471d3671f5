/*
 * Body for getListingService: the map's corner coordinates and distance as strings, while zoom
 * alone is a float.
 */
package com.prinonix.model.request;

public class GetListingReq {

    public String northEastLat;
    public String northEastLng;
    public String southWestLat;
    public String southWestLng;
    public String distance;
    public float zoom;
    public String methodName;
}
