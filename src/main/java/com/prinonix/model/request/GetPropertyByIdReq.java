/*
 * Body for getPropertybyId, naming the wanted property by property_id.
 */
package com.prinonix.model.request;

public class GetPropertyByIdReq {

    public String property_id;
    public String methodName;
}
