/*
 * Sends a create-forum request asynchronously through the service from ServiceGenerator and
 * reports success to the presenter callback. Only a response whose body and data are both non-null
 * reaches onSuccess, carrying the body's message; other responses and network failures produce no
 * callback.
 */
package com.prinonix.ui.forum;

import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.CreateForumReq;
import com.prinonix.model.response.CreateForumResp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateForumAsync {

    private ICreateForumPresenterView presenterView;

    public CreateForumAsync(CreateForumPresenter presenter) {
        presenterView = presenter;
    }

    public void callCreateForumService(final CreateForumReq createForumReq) {
        ServiceGenerator.createService().createforum(createForumReq).enqueue(new Callback<CreateForumResp>() {
            @Override
            public void onResponse(Call<CreateForumResp> call, Response<CreateForumResp> response) {
                // Both checks guard the chain, so a missing body or missing data ends the call
                // without reaching the presenter.
                if (response.body() != null && response.body().getData() != null) {
                    presenterView.onSuccess(response.body().getMessage());
                }

            }

            @Override
            public void onFailure(Call<CreateForumResp> call, Throwable t) {

            }
        });
    }
}
