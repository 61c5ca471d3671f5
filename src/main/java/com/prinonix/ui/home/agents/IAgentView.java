/*
 * View contract for the agent list, covering the list, the empty state, a picture loaded into a
 * given ImageView, and taps, and it exposes the host Activity.
 */
package com.prinonix.ui.home.agents;

import android.app.Activity;
import android.widget.ImageView;

import com.prinonix.model.response.GetAllAgentsResp;

import java.util.List;

public interface IAgentView {
    void showAgents(List<GetAllAgentsResp.DataBean> dataBeans);

    Activity getActivity();

    void showNoAgentView();

    void setAgentImage(String img_url, ImageView imgProfile);

    void onItemClick(int position, List<GetAllAgentsResp.DataBean> dataBeans);
}
