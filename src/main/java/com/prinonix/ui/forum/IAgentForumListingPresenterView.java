/*
 * Callbacks delivering a loaded forum list or reporting that loading failed.
 */
package com.prinonix.ui.forum;

import com.prinonix.model.response.GetForumListingResp;

import java.util.List;

public interface IAgentForumListingPresenterView {
    void onForumListLoaded(List<GetForumListingResp.DataBean> data);
    void onFailure();
}
