/*
 * View contract that FindAnAgentFragment implements, adding to iBaseView a search-result update,
 * the list and empty-state callbacks, picture loading into an ImageView, and item taps.
 */
package com.prinonix.ui.home.agents;

import android.widget.ImageView;

import com.prinonix.model.response.GetAllAgentsResp;
import com.prinonix.model.response.SearchAgentAndPropertyResp;
import com.prinonix.ui.base.iBaseView;

import java.util.List;

interface IFindAgent extends iBaseView {
    void updateUI(SearchAgentAndPropertyResp.DataBean dataBean);

    void showAgents(List<GetAllAgentsResp.DataBean> dataBeans);

    void showNoAgentView();

    void setAgentImage(String imageUrl, ImageView imgProfile);

    void onItemClick(int pos, List<GetAllAgentsResp.DataBean> dataBeans);
}
