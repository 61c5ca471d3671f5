/*
 * Body shared by getMyHomeforUser and getMyuserHome, holding only user_id and methodName.
 */
package com.prinonix.model.request;

public class GetMyHomeUserReq {

    public String user_id;
    public String methodName;
}
