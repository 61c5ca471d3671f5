/*
 * Callback the search loader uses to report a result or a failure to the presenter.
 */
package com.prinonix.ui.home.savedsearch;

import com.prinonix.model.response.SearchAgentAndPropertyResp;

public interface ISavedSearchPresenterView {

    void onSuccResult(SearchAgentAndPropertyResp.DataBean dataBean);

    void onFailureResult();
}
