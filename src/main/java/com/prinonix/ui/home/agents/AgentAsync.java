/*
 * Fetches the full agent list from the backend and routes the outcome to the presenter it was
 * built with. callshowAllAgentsService builds a request naming the "getAllAgent" method and
 * enqueues it, so the result arrives later on Retrofit's callback. A 200 response with status 1
 * and non-null data goes to showAllAgents, and status 1 with null data goes to nullData. Every
 * other outcome goes to onFailure.
 */
package com.prinonix.ui.home.agents;

import android.util.Log;

import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.GetAllAgentReq;
import com.prinonix.model.response.GetAllAgentsResp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgentAsync {

    /**
     * Held as the interface type, though the constructor accepts only the concrete AgentPresenter.
     */
    private IAgentPresenter presenter;

    public AgentAsync(AgentPresenter agentPresenter) {
        this.presenter=agentPresenter;
    }

    public void callshowAllAgentsService()
    {
        GetAllAgentReq allAgentReq=new GetAllAgentReq();
        allAgentReq.methodName = "getAllAgent";

        ServiceGenerator.createService().getAllAgents(allAgentReq).enqueue(new Callback<GetAllAgentsResp>() {
            @Override
            public void onResponse(Call<GetAllAgentsResp> call, Response<GetAllAgentsResp> response) {
                // Other HTTP codes, like transport failures in onFailure below, go to the
                // presenter's onFailure.
                if (response.code()==200)
                {
                    // Status is a body-level flag separate from the HTTP code; any value other
                    // than 1 is reported with the server's own message.
                    if(response.body().getStatus()==1)
                    {
                        if(response.body().getData()!=null)
                        {
                            presenter.showAllAgents(response.body().getData());
                            Log.e("onResponse:All agent "," "+response.body().getData());
                        }
                        else{
                            presenter.nullData();
                        }
                    }
                    else{
                        presenter.onFailure(response.body().getMessage());
                        Log.e("onResponse: "," "+response.body().getMessage());
                    }
                }
                else{
                    presenter.onFailure(response.message());
                }
            }

            @Override
            public void onFailure(Call<GetAllAgentsResp> call, Throwable t) {
                Log.e("onFailure: "," "+t.getMessage());
                presenter.onFailure(t.getMessage());
            }
        });
    }

}
