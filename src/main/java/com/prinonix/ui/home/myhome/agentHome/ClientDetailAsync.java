/*
 * Sends the three quote requests through the Retrofit service from ServiceGenerator and turns each
 * reply into one call on IClientDetailPresenterView. Every method enqueues its call
 * asynchronously, so results arrive later in the Retrofit callback rather than on return. A
 * success callback needs HTTP 200, a body status of 1 and non-null data together; the failure
 * paths differ per request, as noted at each method.
 */
package com.prinonix.ui.home.myhome.agentHome;

import android.util.Log;

import com.google.gson.Gson;
import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.AssignQuotetoAgentReq;
import com.prinonix.model.request.ProvideQuoteReq;
import com.prinonix.model.response.RequestQuoteforUserResp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClientDetailAsync {
    /**
     * Typed as the callback interface so this class only reports outcomes and never touches the
     * presenter's other methods.
     */
    private IClientDetailPresenterView view;

    ClientDetailAsync(ClientDataPresenter view) {
        this.view = view;
    }

    /**
     * Fails on a network error or on HTTP 200 with a status other than 1; a non-200 reply, or
     * status 1 with null data, triggers no callback.
     */
    void callProvideQuoteService(ProvideQuoteReq provideQuoteReq) {
        ServiceGenerator.createService().provideQuoteService(provideQuoteReq).enqueue(new Callback<RequestQuoteforUserResp>() {
            @Override
            public void onResponse(Call<RequestQuoteforUserResp> call, Response<RequestQuoteforUserResp> response) {
                if (response.code() == 200) {
                    if (response.body().getStatus() == 1) {
                        if (response.body().getData() != null) {
                            // Logs the returned data as JSON before reporting success.
                            Log.e("onResponse: ", new Gson().toJson(response.body().getData()));
                            view.onSuccessFullyProvide(response.body().getMessage());
                        }
                    } else {
                        view.OnUnSuccessfullyProvided();
                    }
                }
            }

            @Override
            public void onFailure(Call<RequestQuoteforUserResp> call, Throwable t) {
                view.OnUnSuccessfullyProvided();
            }
        });
    }

    /**
     * Here the failure callback fires on a network error or on a non-200 code; HTTP 200 with a
     * status other than 1 triggers no callback.
     */
    void callAssignQuoteService(AssignQuotetoAgentReq assignQuotetoAgentReq) {
        ServiceGenerator.createService().assignQuoteService(assignQuotetoAgentReq).enqueue(new Callback<RequestQuoteforUserResp>() {
            @Override
            public void onResponse(Call<RequestQuoteforUserResp> call, Response<RequestQuoteforUserResp> response) {
                if (response.code() == 200) {
                    if (response.body().getStatus() == 1) {
                        if (response.body().getData() != null) {
                            view.OnSuccessfullyQuoted(response.body().getMessage());
                        }
                    }
                } else {
                    view.OnUnSuccessfullyQuoted();
                }


            }

            @Override
            public void onFailure(Call<RequestQuoteforUserResp> call, Throwable t) {
                view.OnUnSuccessfullyQuoted();
            }
        });
    }

    /**
     * Posts through assignQuoteService, the same service call used for assigning, and reports the
     * outcome through the unassign callbacks with the same branch layout as
     * callAssignQuoteService.
     */
    void callUnAssignQuoteService(AssignQuotetoAgentReq assignQuotetoAgentReq) {
        ServiceGenerator.createService().assignQuoteService(assignQuotetoAgentReq).enqueue(new Callback<RequestQuoteforUserResp>() {
            @Override
            public void onResponse(Call<RequestQuoteforUserResp> call, Response<RequestQuoteforUserResp> response) {
                if (response.code() == 200) {
                    if (response.body().getStatus() == 1) {
                        if (response.body().getData() != null) {
                            view.OnSuccessfullyUnAssigned(response.body().getMessage());
                        }
                    }
                } else {
                    view.OnUnSuccessfullyUnAssigned();
                }


            }

            @Override
            public void onFailure(Call<RequestQuoteforUserResp> call, Throwable t) {
                view.OnUnSuccessfullyUnAssigned();
            }
        });
    }
}
