/*
 * Body for forgotPasswordService, holding only the account email and methodName.
 */
package com.prinonix.model.request;

public class ForgotPasswordReq {


    public String email;
    public String methodName;
}
