/*
 * Connects the comments screen to ForumCommentAsync. The screen calls showComments, saveLikes or
 * addComment, and each passes straight to the async object. The result methods here forward
 * replies to the view.
 */
package com.prinonix.ui.forum;

import com.prinonix.model.request.AddCommentReq;
import com.prinonix.model.request.SaveForumLikesReq;
import com.prinonix.model.response.ForumCommentListingResp;
import com.prinonix.model.response.SaveForumLikesResp;

class AgentForumCommentPresenter implements IAgentCommentPresenterView {

    private IAgentCommentView view;
    private ForumCommentAsync commentAsync;

    /**
     * Takes the concrete activity but keeps it only as IAgentCommentView; the async helper is
     * given this presenter, whose interface methods below pass results to that view.
     */
    AgentForumCommentPresenter(AgentForumCommentsActivity view) {
        this.view = view;
        commentAsync = new ForumCommentAsync(this);
    }

    void showComments(String forumId, String userId) {
        commentAsync.callCommentService(forumId, userId);
    }

    @Override
    public void onSuccess(ForumCommentListingResp.DataBean dataBean) {
        view.setCommentAdapter(dataBean);
    }

    @Override
    public void saveLike(SaveForumLikesResp.DataBean saveLikesRespBean) {
        view.changeSwitchUI(saveLikesRespBean);
    }




    @Override
    public void OnCommentAdded() {
        view.commentAdded();

    }

    @Override
    public void onFailureAddingComments() {
        view.onFailure();
    }

    void saveLikes(SaveForumLikesReq saveForumLikesReq) {
        commentAsync.callSaveLikeService(saveForumLikesReq);
    }

    public void addComment(AddCommentReq addCommentReq) {
        commentAsync.callAddCommentService(addCommentReq);
    }
}
