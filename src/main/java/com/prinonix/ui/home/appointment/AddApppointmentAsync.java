/*
 * Runs the two appointment network calls through Retrofit and turns each reply into exactly one
 * presenter callback. Both use enqueue, so the methods return at once and the result arrives later
 * in a Callback. An agent lookup ends in getagentlist or onFailure, and a save ends in getFeedback
 * or onFailure. The presenter reference, set once in the constructor, is the only state.
 */
package com.prinonix.ui.home.appointment;

import android.util.Log;

import com.google.gson.Gson;
import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.GetAvailableAgentsReq;
import com.prinonix.model.request.SaveAppointmentReq;
import com.prinonix.model.response.GetAvailableAgentsResp;
import com.prinonix.model.response.SaveAppointmentResp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddApppointmentAsync
{
    private IAddAppointmentPresenterView presenterView;

    public AddApppointmentAsync(AddAppointmentPresenter presenter)
    {
        this.presenterView=presenter;
    }

    public void callAvailableAgentService(GetAvailableAgentsReq availableAgent)
    {
        // A fresh service from ServiceGenerator is used for each call, and the request object is
        // sent as given.
        Call<GetAvailableAgentsResp> getAvailableAgentsRespCall=ServiceGenerator.createService().getAvailableAgentService(availableAgent);
        getAvailableAgentsRespCall.enqueue(new Callback<GetAvailableAgentsResp>() {
            @Override
            public void onResponse(Call<GetAvailableAgentsResp> call, Response<GetAvailableAgentsResp> response) {
                // Only HTTP 200 with status 1 and a non-null data list reaches getagentlist. Any
                // other response goes to onFailure.
                if (response.code()==200)
                {
                    if (response.body().getStatus()==1)
                    {
                        if (response.body().getData()!=null)
                        {
                            presenterView.getagentlist(response.body().getData());
                            return;
                        }
                    }

                }
                presenterView.onFailure();

            }

            @Override
            public void onFailure(Call<GetAvailableAgentsResp> call, Throwable t) {
                // Transport and conversion errors land here and take the same path as a rejected
                // response, so the progress dialog still closes.
                presenterView.onFailure();
            }
        });

    }

    /**
     * Sends the save request. On HTTP 200 with status 1, the server's message goes to getFeedback;
     * any other status or a non-200 code goes to onFailure.
     */
    public void callSaveAppointmentService(SaveAppointmentReq saveAppointmentReq)
    {
        Call<SaveAppointmentResp> saveAppointmentRespCall=ServiceGenerator.createService().saveAppointmentService(saveAppointmentReq);
        saveAppointmentRespCall.enqueue(new Callback<SaveAppointmentResp>() {
            @Override
            public void onResponse(Call<SaveAppointmentResp> call, Response<SaveAppointmentResp> response)
            {
                // Logs the whole body as JSON before the status is checked, so even rejected
                // replies appear in the log.
                Log.e("onResponse:save ", ""+new Gson().toJson(response.body()));
                if (response.code()==200)
                {
                    if (response.body().getStatus()==1)
                    {
                        Log.e("onResponse: ",""+new Gson().toJson(response.body()));
                        Log.e("onResponse: ",""+response.body().getMessage());
                        presenterView.getFeedback(response.body().getMessage());

                    }
                    else
                    {
                        // A 200 reply whose status is anything other than 1 counts as a failure,
                        // and its message is not shown.
                        presenterView.onFailure();
                    }

                }
                else {
                    Log.e("onResponse: "," failure");
                    presenterView.onFailure();
                }

            }

            @Override
            public void onFailure(Call<SaveAppointmentResp> call, Throwable t) {
                Log.e("onFailure: "," "+t.getMessage());
                // Network errors on save are reported exactly like a rejected reply.
                presenterView.onFailure();
            }
        });

    }

}
