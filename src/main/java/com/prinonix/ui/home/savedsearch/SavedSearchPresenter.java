/*
 * Passes the fragment's search requests to a SavedSearchAsync that it creates for itself, and
 * hands that object's success and failure callbacks straight back to the fragment. cancelSearch
 * lets the fragment stop a running search when it detaches.
 */
package com.prinonix.ui.home.savedsearch;

import com.prinonix.model.response.SearchAgentAndPropertyResp;

class SavedSearchPresenter implements ISavedSearchPresenterView {

    private SavedSearchAsync savedSearchAsync;
    private ISavedSearchView savedSearchView;

    SavedSearchPresenter(SavedSearchFragment savedSearchView) {

        this.savedSearchView = savedSearchView;
        this.savedSearchAsync = new SavedSearchAsync(this);
    }

    void findAgentAndProperty(String searchInputAdd) {

        savedSearchAsync.callSavedSearchService(searchInputAdd);
    }

    void cancelSearch() {

        savedSearchAsync.cancel();
    }

    @Override
    public void onSuccResult(SearchAgentAndPropertyResp.DataBean dataBean) {

        savedSearchView.onSuccResult(dataBean);
    }

    @Override
    public void onFailureResult() {

        savedSearchView.onFailureResult();
    }
}
