/*
 * Body for getForumListing, pairing an agent_id with a searchText string.
 */
package com.prinonix.model.request;

public class GetForumListingReq {

    public String agent_id;
    public String searchText;
    public String methodName;
}
