package com.prinonix.ui.home.savedsearch;

import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.SearchAgentReq;
import com.prinonix.model.response.SearchAgentAndPropertyResp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SavedSearchAsync{

    ISavedSearchPresenterView savedSearchPresenterView;

    public SavedSearchAsync(SavedSearchPresenter savedSearchPresenterView) {
        this.savedSearchPresenterView = savedSearchPresenterView;
    }

    public void callSavedSearchService(String searchText) {

        SearchAgentReq searchAgentReq = new SearchAgentReq();
        // The search text is sent exactly as typed.
        searchAgentReq.searchText = searchText;
        searchAgentReq.methodName = "searchagent";
        Call<SearchAgentAndPropertyResp> searchAgentAndPropertyRespCall = ServiceGenerator.createService().searchAgentService(searchAgentReq);
        searchAgentAndPropertyRespCall.enqueue(new Callback<SearchAgentAndPropertyResp>() {
            @Override
            public void onResponse(Call<SearchAgentAndPropertyResp> call, Response<SearchAgentAndPropertyResp> response) {

                // A 200 with null data calls neither callback, so the caller gets no result.
                if (response.code() == 200) {
                    if (response.body().getData() != null) {
                        savedSearchPresenterView.onSuccResult(response.body().getData());
                    }
                }else {
                    // Non-200 codes and network failures (below) both report failure the same way.
                    savedSearchPresenterView.onFailureResult();
                }
            }

            @Override
            public void onFailure(Call<SearchAgentAndPropertyResp> call, Throwable t) {
                savedSearchPresenterView.onFailureResult();
            }
        });

    }
}
