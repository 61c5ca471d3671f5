/*
 * Gson fills a message and a list of topics. Each topic has an id, a title, a description and a
 * like count, all kept as strings.
 */
package com.prinonix.model.response;

import java.util.List;

/**
 * Gson model for the forum topic list reply.
 */
public class GetForumListingResp {

    private String message;
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Kept as text, so the id is used exactly as the server sent it and is never converted to
         * a number here.
         */
        private String id;
        private String topic;
        private String description;
        /**
         * The number of likes, as text.
         */
        private String like;

        public String getId() {
            return id;
        }

        public String getTopic() {
            return topic;
        }

        public String getDescription() {
            return description;
        }

        public String getLike() {
            return like;
        }
    }
}
