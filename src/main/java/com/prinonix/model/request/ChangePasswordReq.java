/*
 * Body for changePasswordService, carrying both agent_id and user_id with the old and new
 * passwords.
 */
package com.prinonix.model.request;

public class ChangePasswordReq {

    public String agent_id;
    public String user_id;
    public String new_password;
    public String old_password;
    public String methodName;
}
