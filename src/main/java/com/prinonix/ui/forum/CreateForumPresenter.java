/*
 * Connects the create-forum screen to the network call: createForum hands the request to
 * CreateForumAsync, whose success callback shows the server message as a toast and then refreshes
 * the screen.
 */
package com.prinonix.ui.forum;

import com.prinonix.model.request.CreateForumReq;

public class CreateForumPresenter implements ICreateForumPresenterView {
    private CreateForumAsync forumAsync;
    private ICreateForumView forumView;

    public CreateForumPresenter(CreateForumActivity createForumActivity) {
        forumView = createForumActivity;
        forumAsync = new CreateForumAsync(this);
    }

    public void createForum(CreateForumReq forumReq) {
        forumAsync.callCreateForumService(forumReq);
    }

    @Override
    public void onSuccess(String message) {
        forumView.doToast(message);
        forumView.updateUI();
    }
}
