package com.prinonix.model.response;

import java.util.List;

/**
 * Gson model for the comments of one forum topic, with whether the user likes the topic.
 */
public class ForumCommentListingResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * "0" when the user does not like the topic.
         */
        private String like_status;
        private List<CommentBean> comment;

        public String getLike_status() {
            return like_status;
        }

        public List<CommentBean> getComment() {
            return comment;
        }

        public static class CommentBean {

            private String agent_name;
            private String agent_pic;
            private String forum_comment;
            private String forum_post_date;

            public String getAgent_name() {
                return agent_name;
            }

            public String getAgent_pic() {
                return agent_pic;
            }

            public String getForum_comment() {
                return forum_comment;
            }

            public String getForum_post_date() {
                return forum_post_date;
            }
        }
    }
}
