/*
 * Callbacks from the comments network layer: loaded comments, saved like, failure, and a posted
 * comment.
 */
package com.prinonix.ui.forum;

import com.prinonix.model.response.ForumCommentListingResp;
import com.prinonix.model.response.SaveForumLikesResp;

public interface IAgentCommentPresenterView {
    void onSuccess(ForumCommentListingResp.DataBean dataBean);
    void saveLike(SaveForumLikesResp.DataBean dataBean);
    void onFailureAddingComments();
    void OnCommentAdded();
}
