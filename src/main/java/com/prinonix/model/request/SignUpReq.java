/*
 * Body for signUpService, which returns AuthResp like loginService. The is_agent, company_name and
 * lic_number fields sit beside the general account fields and string coordinates.
 */
package com.prinonix.model.request;

public class SignUpReq {

    public String name;
    public String company_name;
    public String lic_number;
    public String address;
    public String phone;
    public String email;
    public String password;
    public String is_agent;
    public String methodName;
    public String user_id;
    public String latitude;
    public String longitude;
}
