/*
 * Presenter contract for the agent list: it receives the loaded list, a failure message or a
 * null-data signal, and takes picture loads and item taps.
 */
package com.prinonix.ui.home.agents;

import android.widget.ImageView;

import com.prinonix.model.response.GetAllAgentsResp;

import java.util.List;

public interface IAgentPresenter {
    void showAllAgents(List<GetAllAgentsResp.DataBean> dataBeans);

    void onFailure(String msg);

    void nullData();

    void setAgentPic(String url, ImageView imgProfile);

    void onItemClick(int position, List<GetAllAgentsResp.DataBean> dataBeans);
}
