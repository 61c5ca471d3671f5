/*
 * Builds a forumListing request from the user id and the search text, sends it through Retrofit
 * and reports the outcome to the listing presenter.
 */
package com.prinonix.ui.forum;

import android.util.Log;

import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.GetForumListingReq;
import com.prinonix.model.response.GetForumListingResp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the forumListing request. A non-empty list goes to onForumListLoaded; an empty list, a reply
 * with no list or a network error all go to onFailure.
 */
public class AgentForumListingAsync {

    /**
     * Typed as the callback interface, though the constructor only accepts
     * AgentForumListingPresenter.
     */
    private IAgentForumListingPresenterView presenterView;

    public AgentForumListingAsync(AgentForumListingPresenter presenter) {
        this.presenterView = presenter;
    }

    public void callService(String userId, String searchText) {
        GetForumListingReq req = new GetForumListingReq();
        req.methodName = "forumListing";
        req.agent_id = userId;
        req.searchText = searchText;
        Log.e("callService: ", " " + userId);
        // enqueue runs the call off the main thread, and on Android Retrofit delivers onResponse
        // and onFailure on the main thread, so the presenter can touch views.
        ServiceGenerator.createService().getForumListing(req).enqueue(new Callback<GetForumListingResp>() {
            @Override
            public void onResponse(Call<GetForumListingResp> call, Response<GetForumListingResp> response) {
                // The checks short-circuit in order, so getData is read only when a body exists.
                // An HTTP error reply has a null body and lands in the else branch.
                if (response.body() != null && response.body().getData() != null && response.body().getData().size() > 0) {
                    Log.e("onResponse:forum  ", " " + response.body().getData().size());
                    presenterView.onForumListLoaded(response.body().getData());
                } else {
                    // Logs the server message when a body exists, and otherwise the HTTP status
                    // code.
                    Log.e("onResponse: forum ", " " + (response.body() != null ? response.body().getMessage() : response.code()));
                    presenterView.onFailure();
                }
            }

            @Override
            public void onFailure(Call<GetForumListingResp> call, Throwable t) {
                Log.e("onFailure: ", " " + t.getMessage());
                presenterView.onFailure();
            }
        });
    }
}
