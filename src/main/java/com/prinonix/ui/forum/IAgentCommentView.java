/*
 * Screen operations for forum comments: show loaded comments, update the like switch, report
 * failure, and confirm a comment.
 */
package com.prinonix.ui.forum;

import com.prinonix.model.response.ForumCommentListingResp;
import com.prinonix.model.response.SaveForumLikesResp;
import com.prinonix.ui.base.iBaseView;

public interface IAgentCommentView extends iBaseView {
    void setCommentAdapter(ForumCommentListingResp.DataBean dataBean );
    void changeSwitchUI(SaveForumLikesResp.DataBean dataBean);
    void  onFailure();
    void commentAdded();
}
