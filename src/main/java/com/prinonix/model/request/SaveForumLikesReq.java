/*
 * Body for saveForumLikes, recording an agent_like value for a forum_id and agent_id.
 */
package com.prinonix.model.request;

public class SaveForumLikesReq {

    public String forum_id;
    public String agent_id;
    public String agent_like;
    public String methodName;
}
