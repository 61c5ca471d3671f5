/*
 * Runs two backend calls for the find-agent screen and reports the results to its presenter.
 * callsearchAgentService sends a caller-built SearchAgentReq and passes the data to onSuccess, or
 * calls serviceFailed when the data is null. callAllAgentService repeats AgentAsync's all-agents
 * call, with the same routing to showAllAgents, nullData and onFailure.
 */
package com.prinonix.ui.home.agents;

import android.util.Log;

import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.GetAllAgentReq;
import com.prinonix.model.request.SearchAgentReq;
import com.prinonix.model.response.GetAllAgentsResp;
import com.prinonix.model.response.SearchAgentAndPropertyResp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FindAgentAsync {

    /**
     * Typed as the interface but set from the concrete presenter passed to the package-private
     * constructor.
     */
    private IFindAgentPresenter iFindAgentPresenter;

    FindAgentAsync(FindAgentPresenter findAgentPresenter) {
        this.iFindAgentPresenter=findAgentPresenter;
    }

    /**
     * Enqueued, so this returns at once and the callback runs later. Unlike callAllAgentService,
     * it sends the request exactly as the caller built it and sets no method name.
     */
    void callsearchAgentService(SearchAgentReq req) {

        ServiceGenerator.createService().searchAgentService(req).enqueue(new Callback<SearchAgentAndPropertyResp>() {
            @Override
            public void onResponse(Call<SearchAgentAndPropertyResp> call, Response<SearchAgentAndPropertyResp> response) {
                if (response.code()==200)
                {
                    if(response.body().getStatus()==1)
                    {
                        if (response.body().getData()!=null)
                        {
                            iFindAgentPresenter.onSuccess(response.body().getData());
                        }else{
                            iFindAgentPresenter.serviceFailed();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchAgentAndPropertyResp> call, Throwable t) {

            }
        });
    }


    public void callAllAgentService() {

        GetAllAgentReq allAgentReq=new GetAllAgentReq();
        // The same method name AgentAsync sends for this endpoint.
        allAgentReq.methodName = "getAllAgent";

        ServiceGenerator.createService().getAllAgents(allAgentReq).enqueue(new Callback<GetAllAgentsResp>() {
            @Override
            public void onResponse(Call<GetAllAgentsResp> call, Response<GetAllAgentsResp> response) {
            if (response.code()==200)
            {
                // Status 1 marks success at the body level; any other value sends the server's
                // message to onFailure.
                if(response.body().getStatus()==1)
                {
                    if(response.body().getData()!=null)
                    {
                        iFindAgentPresenter.showAllAgents(response.body().getData());
                        Log.e("onResponse:All agent "," "+response.body().getData());
                    }
                    else{
                        iFindAgentPresenter.nullData();
                    }
                }
                else{
                    iFindAgentPresenter.onFailure(response.body().getMessage());
                    Log.e("onResponse: "," "+response.body().getMessage());
                }
            }
            else{
                // Another HTTP code, like a transport failure below, passes its message to
                // onFailure.
                iFindAgentPresenter.onFailure(response.message());
            }
            }

            @Override
            public void onFailure(Call<GetAllAgentsResp> call, Throwable t) {
                Log.e("onFailure: "," "+t.getMessage());
                iFindAgentPresenter.onFailure(t.getMessage());
            }
        });
    }
}
