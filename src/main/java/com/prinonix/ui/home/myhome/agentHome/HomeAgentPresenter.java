/*
 * Links MyHomeAgentFragment to HomeAgentAsync for the agent's home list. getHomeAgent and
 * updateHomeAgent start the load and the refresh, and the IHomeAgentPresenterView callbacks pass
 * the results to the view. The two adapters also call in here with row positions, which are passed
 * to the view to open the matching quote screen.
 */
package com.prinonix.ui.home.myhome.agentHome;

import com.prinonix.model.response.GetMyHomeResp;

class HomeAgentPresenter implements IHomeAgentPresenterView {

    private IHomeAgentView iHomeAgentView;
    private HomeAgentAsync agentAsync;

    /**
     * Creates the async helper with this presenter so that load results come back through the
     * callbacks below.
     */
    HomeAgentPresenter(MyHomeAgentFragment iHomeAgentView) {
        this.iHomeAgentView = iHomeAgentView;
        agentAsync = new HomeAgentAsync(this);
    }


    @Override
    public void NoData() {
        iHomeAgentView.NoDataFound();
    }

    @Override
    public void onSuccess(GetMyHomeResp.DataBean homeData) {
        iHomeAgentView.setAdapterAgentHome(homeData);
    }

    @Override
    public void onSuccessUpdated(GetMyHomeResp.DataBean homeData) {
        iHomeAgentView.onDataUpdated(homeData);
    }

    @Override
    public void onFailedUpdate() {
        iHomeAgentView.onDataUpdateFailed();
    }

    /**
     * Called by AgentUnAssignedAdapter when a row is tapped.
     */
    void showUnassignedDetail(int position) {
        iHomeAgentView.showClientQuote(position);
    }

    /**
     * Called by AgentAssignedAdapter with the tapped row's position.
     */
    void showAssignDetail(int position) {
        iHomeAgentView.showClientAssignQuote(position);
    }

    void getHomeAgent() {
        agentAsync.callGetMyHomeService();
    }

    void updateHomeAgent() {
        // Same request as getHomeAgent, reported through the update callbacks.
        agentAsync.callUpdateMyHomeService();
    }
}
