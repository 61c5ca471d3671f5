/*
 * Body for loginService, carrying name and password rather than an email field.
 */
package com.prinonix.model.request;

public class LoginReq {

    public String name;
    public String password;
    public String methodName;
}
