/*
 * Groups the profile edit fields, though editProfileService itself takes a HashMap of query values
 * instead.
 */
package com.prinonix.model.request;

public class EditProfileReq {

    public String name;
    public String email;
    public String phone;
    public String company_name;
    public String lic_number;
    public String id;
    public String image;
    public String methodName;

}
