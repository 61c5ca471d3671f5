/*
 * Results of loading and refreshing the agent's home lists, called by HomeAgentAsync.
 */
package com.prinonix.ui.home.myhome.agentHome;

import com.prinonix.model.response.GetMyHomeResp;

public interface IHomeAgentPresenterView {
    void NoData();

    void onSuccess(GetMyHomeResp.DataBean homeData);

    void onSuccessUpdated(GetMyHomeResp.DataBean homeData);

    void onFailedUpdate();

}
