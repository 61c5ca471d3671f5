package com.prinonix.ui.home.savedsearch;

import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.SearchAgentReq;
import com.prinonix.model.response.SearchAgentAndPropertyResp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SavedSearchAsync{

    ISavedSearchPresenterView savedSearchPresenterView;
    private Call<SearchAgentAndPropertyResp> searchAgentAndPropertyRespCall;

    public SavedSearchAsync(SavedSearchPresenter savedSearchPresenterView) {
        this.savedSearchPresenterView = savedSearchPresenterView;
    }

    public void callSavedSearchService(String searchText) {

        SearchAgentReq searchAgentReq = new SearchAgentReq();
        // The search text is sent exactly as typed.
        searchAgentReq.searchText = searchText;
        searchAgentReq.methodName = "searchagent";
        searchAgentAndPropertyRespCall = ServiceGenerator.createService().searchAgentService(searchAgentReq);
        searchAgentAndPropertyRespCall.enqueue(new Callback<SearchAgentAndPropertyResp>() {
            @Override
            public void onResponse(Call<SearchAgentAndPropertyResp> call, Response<SearchAgentAndPropertyResp> response) {

                if (response.code() == 200 && response.body().getData() != null) {
                    savedSearchPresenterView.onSuccResult(response.body().getData());
                }else {
                    // Non-200 codes, a 200 with null data and network failures (below) all report
                    // failure the same way.
                    savedSearchPresenterView.onFailureResult();
                }
            }

            @Override
            public void onFailure(Call<SearchAgentAndPropertyResp> call, Throwable t) {
                // A call cancelled because the screen went away reports nothing.
                if (!call.isCanceled())
                    savedSearchPresenterView.onFailureResult();
            }
        });

    }

    /**
     * Cancels the last search, if any, so its result never reaches a screen that is gone.
     */
    public void cancel() {
        if (searchAgentAndPropertyRespCall != null)
            searchAgentAndPropertyRespCall.cancel();
    }
}
