/*
 * Screen that displays a forum list, on top of the base view operations.
 */
package com.prinonix.ui.forum;

import com.prinonix.model.response.GetForumListingResp;
import com.prinonix.ui.base.iBaseView;

import java.util.List;

public interface IAgentForumListingView extends iBaseView {
    void setForumList(List<GetForumListingResp.DataBean> data);
}
