/*
 * Holds the forum_id, user_id, comment_date and comment text sent by addForumComment.
 */
package com.prinonix.model.request;

public class AddCommentReq {

    public String forum_id;
    public String user_id;
    public String comment_date;
    public String comment;

    public String methodName;
}
