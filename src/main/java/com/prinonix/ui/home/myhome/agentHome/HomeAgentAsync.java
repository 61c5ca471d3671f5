/*
 * Fetches the agent's homes through the "getMyHome" service, using the logged-in user's id from
 * CommonMethods as agent_id. The two methods send the same request and differ in how they report:
 * the first load goes to onSuccess or NoData, while a refresh goes to onSuccessUpdated or
 * onFailedUpdate. A reply counts as data when either the unassigned or the assigned list is
 * non-empty.
 */
package com.prinonix.ui.home.myhome.agentHome;

import android.text.TextUtils;

import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.GetAgentHomeReq;
import com.prinonix.model.response.GetMyHomeResp;
import com.prinonix.util.CommonMethods;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class HomeAgentAsync {
    private IHomeAgentPresenterView view;

    HomeAgentAsync(HomeAgentPresenter view) {
        this.view = view;
    }

    void callGetMyHomeService() {
        if (String.valueOf(CommonMethods.getUser_resp().getData().getId()) != "") {
            GetAgentHomeReq getAgentHomeReq = new GetAgentHomeReq();
            getAgentHomeReq.methodName = "getMyHome";
            getAgentHomeReq.agent_id = String.valueOf(CommonMethods.getUser_resp().getData().getId());
            ServiceGenerator.createService().getMyHome(getAgentHomeReq).enqueue(new Callback<GetMyHomeResp>() {
                @Override
                public void onResponse(Call<GetMyHomeResp> call, Response<GetMyHomeResp> response) {
                    if (response.code() == 200) {
                        // Both lists are read from the body, so a reply with one list empty and
                        // the other filled still counts as success.
                        if (response.body().getData().getUnAssign().size() > 0 || response.body().getData().getAgentAssignHome().size() > 0) {
                            view.onSuccess(response.body().getData());
                        } else
                            view.NoData();
                    }
                }

                @Override
                public void onFailure(Call<GetMyHomeResp> call, Throwable t) {
                }
            });
        }

    }

    /**
     * Used for refreshes: empty lists and network failures both report onFailedUpdate, so the view
     * can keep its current data.
     */
    void callUpdateMyHomeService() {
        if (!TextUtils.isEmpty(String.valueOf(CommonMethods.getUser_resp().getData().getId()))) {
            GetAgentHomeReq getAgentHomeReq = new GetAgentHomeReq();
            getAgentHomeReq.methodName = "getMyHome";
            getAgentHomeReq.agent_id = String.valueOf(CommonMethods.getUser_resp().getData().getId());
            ServiceGenerator.createService().getMyHome(getAgentHomeReq).enqueue(new Callback<GetMyHomeResp>() {
                @Override
                public void onResponse(Call<GetMyHomeResp> call, Response<GetMyHomeResp> response) {
                    if (response.code() == 200) {
                        if (response.body().getData().getUnAssign().size() > 0 || response.body().getData().getAgentAssignHome().size() > 0) {
                            view.onSuccessUpdated(response.body().getData());
                        } else
                            view.onFailedUpdate();
                    }
                }

                @Override
                public void onFailure(Call<GetMyHomeResp> call, Throwable t) {
                    view.onFailedUpdate();
                }
            });
        }

    }


}
