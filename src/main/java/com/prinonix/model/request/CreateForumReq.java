/*
 * Body for createforum: the posting user_id with the new forum's title and description.
 */
package com.prinonix.model.request;

public class CreateForumReq {


    public String user_id;
    public String title;
    public String description;
    public String methodName;
}
