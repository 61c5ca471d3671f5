/*
 * Passes forum listing requests from AgentForumFragment to AgentForumListingAsync and hands the
 * results back to the fragment.
 */
package com.prinonix.ui.forum;

import com.prinonix.model.response.GetForumListingResp;

import java.util.List;

public class AgentForumListingPresenter implements IAgentForumListingPresenterView {

    private IAgentForumListingView forumListingView;
    private AgentForumListingAsync listingAsync;

    public AgentForumListingPresenter(AgentForumFragment forumFragment) {
        this.forumListingView = forumFragment;
        listingAsync = new AgentForumListingAsync(this);
    }

    /**
     * Only starts the request; the result arrives later through onForumListLoaded or onFailure.
     */
    public void setListing(String userId, String searchText) {
        listingAsync.callService(userId, searchText);
    }

    @Override
    public void onForumListLoaded(List<GetForumListingResp.DataBean> dataBeans) {
        forumListingView.setForumList(dataBeans);
    }

    @Override
    public void onFailure() {
        // Failure, including an empty result, closes the progress dialog and shows a generic
        // toast, and the list stays as it was.
        forumListingView.dismissProgressDialog();
        forumListingView.doToast("Something went wrong");
    }
}
