/*
 * Presenter contract that FindAgentPresenter implements, and the one FindAnAgentGridAdapter calls
 * for pictures and taps; it also takes search results, failures, null data and a service-failure
 * signal.
 */
package com.prinonix.ui.home.agents;

import android.widget.ImageView;

import com.prinonix.model.response.GetAllAgentsResp;
import com.prinonix.model.response.SearchAgentAndPropertyResp;

import java.util.List;

interface IFindAgentPresenter {
    void onSuccess(SearchAgentAndPropertyResp.DataBean body);

    void onFailure(String msg);

    void nullData();

    void serviceFailed();

    void showAllAgents(List<GetAllAgentsResp.DataBean> dataBeans);

    void setAgentPic(String url, ImageView imgProfile);

    void onItemClick(int pos, List<GetAllAgentsResp.DataBean> dataBeans);
}
