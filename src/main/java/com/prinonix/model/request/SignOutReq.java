/*
 * Body for signOutService; methodName is its only field.
 */
package com.prinonix.model.request;

public class SignOutReq {

    public String methodName;
}
