/*
 * Body for getforumComments, selecting a forum by forum_id alongside an agent_id.
 */
package com.prinonix.model.request;

public class ForumCommentListingReq {

    public String forum_id;
    public String agent_id;
    public String methodName;
}
