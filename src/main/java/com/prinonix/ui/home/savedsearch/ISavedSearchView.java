/*
 * Screen contract for search results: one call carries the agent and property data, the other
 * signals failure.
 */
package com.prinonix.ui.home.savedsearch;

import com.prinonix.model.response.SearchAgentAndPropertyResp;
import com.prinonix.ui.base.iBaseView;

public interface ISavedSearchView extends iBaseView {

    void onSuccResult(SearchAgentAndPropertyResp.DataBean dataBean);

    void onFailureResult();

}
