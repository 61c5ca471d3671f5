/*
 * Relays between the find-agent view and FindAgentAsync. searchAgent and showAllAgents start the
 * two requests. A search result comes back as onSuccess, which hands the data to updateUI, or as
 * serviceFailed, which shows a toast. All-agents results, picture loads and taps go to the view's
 * matching methods.
 */
package com.prinonix.ui.home.agents;

import android.widget.ImageView;

import com.prinonix.model.request.SearchAgentReq;
import com.prinonix.model.response.GetAllAgentsResp;
import com.prinonix.model.response.SearchAgentAndPropertyResp;

import java.util.List;

class FindAgentPresenter implements IFindAgentPresenter {

    private IFindAgent findAgent;
    private FindAgentAsync findAgentAsync;

    FindAgentPresenter(IFindAgent frag)
    {
        this.findAgent=frag;
        findAgentAsync=new FindAgentAsync(this);
    }

    void searchAgent(SearchAgentReq req)
    {
        findAgentAsync.callsearchAgentService(req);
    }


    @Override
    public void onSuccess(SearchAgentAndPropertyResp.DataBean dataBean) {
        findAgent.updateUI(dataBean);
    }

    @Override
    public void onFailure(String msg) {
        // Within this presenter, only this callback dismisses the view's progress dialog; it does
        // so before showing the message.
        findAgent.dismissProgressDialog();
        findAgent.doToast(msg);
    }

    @Override
    public void serviceFailed() {
        // A fixed message is shown for a search that succeeded but returned no data.
        findAgent.doToast("Cannot find Agent");
    }

    @Override
    public void showAllAgents(List<GetAllAgentsResp.DataBean> dataBean) {
        findAgent.showAgents(dataBean);
    }

    @Override
    public void nullData() {
        findAgent.showNoAgentView();
    }

    @Override
    public void setAgentPic(String agent_pic, ImageView imgProfile) {
        findAgent.setAgentImage(agent_pic,imgProfile);
    }

    @Override
    public void onItemClick(int pos, List<GetAllAgentsResp.DataBean> dataBean) {
        findAgent.onItemClick(pos,dataBean);
    }

    /**
     * Starts the all-agents fetch. The result comes back through showAllAgents, nullData or
     * onFailure.
     */
    void showAllAgents() {
        findAgentAsync.callAllAgentService();
    }
}
