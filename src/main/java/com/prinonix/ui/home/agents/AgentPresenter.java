/*
 * Relays between the agent list view and AgentAsync. showAllAgents() starts the fetch; successful
 * results become showAgents, while failures and null data both become showNoAgentView. Picture
 * loads and taps are passed straight to the view.
 */
package com.prinonix.ui.home.agents;

import android.widget.ImageView;

import com.prinonix.model.response.GetAllAgentsResp;

import java.util.List;

public class AgentPresenter implements IAgentPresenter {

    private IAgentView agentView;
    private AgentAsync agentAsync;

    public AgentPresenter(IAgentView agentView) {
        this.agentView=agentView;
        agentAsync=new AgentAsync(this);
    }


    @Override
    public void onItemClick(int pos, List<GetAllAgentsResp.DataBean> dataBean) {

        agentView.onItemClick(pos,dataBean);

    }

    @Override
    public void onFailure(String msg) {
        // The message is dropped; a failure shows the same empty view as null data.
        agentView.showNoAgentView();
    }

    @Override
    public void setAgentPic(String agent_pic, ImageView imgProfile) {
        agentView.setAgentImage(agent_pic, imgProfile);
    }

    @Override
    public void showAllAgents(List<GetAllAgentsResp.DataBean> dataBean) {
        agentView.showAgents(dataBean);
    }

    @Override
    public void nullData() {
        agentView.showNoAgentView();
    }

    public void showAllAgents()
    {
        agentAsync.callshowAllAgentsService();
    }

}
