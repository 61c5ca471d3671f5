/*
 * Callback contract a presenter uses to hand the agent home screen its fetched data, a chosen row
 * position, an empty result or a failed refresh.
 */
package com.prinonix.ui.home.myhome.agentHome;

import com.prinonix.model.response.GetMyHomeResp;
import com.prinonix.ui.base.iBaseView;

public interface IHomeAgentView extends iBaseView {

    void NoDataFound();

    void showClientQuote(int position);

    void showClientAssignQuote(int position);

    void setAdapterAgentHome(GetMyHomeResp.DataBean body);

    void onDataUpdated(GetMyHomeResp.DataBean body);

    void onDataUpdateFailed();
}
