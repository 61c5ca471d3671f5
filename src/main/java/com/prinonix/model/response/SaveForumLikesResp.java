package com.prinonix.model.response;

/**
 * Gson model for the like/unlike reply. Only the presence of data is checked.
 */
public class SaveForumLikesResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
    }
}
