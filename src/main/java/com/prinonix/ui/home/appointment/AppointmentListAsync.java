/*
 * Fetches the appointment list for one id and reports one of three outcomes to the presenter: a
 * non-empty list, no appointments, or a load failure. The id goes into user_id or agent_id
 * depending on the cached user's is_agent flag.
 */
package com.prinonix.ui.home.appointment;

import android.util.Log;

import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.GetAgentAppointmentReq;
import com.prinonix.model.response.GetAgentAppointmentResp;
import com.prinonix.util.CommonMethods;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppointmentListAsync {
    private IAppointmentListPresenterView presenterView;

    public AppointmentListAsync(AppointmentListPresenter presenter) {
        this.presenterView = presenter;
    }

    public void appointmentlistService(String user_id) {
        GetAgentAppointmentReq appointmentReq = new GetAgentAppointmentReq();
        // If is_agent is "0", the id is sent as user_id. Any other value, such as "1", sends it as
        // agent_id, and only one of the two fields is ever set.
        if (CommonMethods.getUser_resp().getData().getIs_agent().equals("0")) {
            appointmentReq.user_id = user_id;
        } else {
            appointmentReq.agent_id = user_id;
        }
        appointmentReq.methodName = "getAgentAppointment";
        ServiceGenerator.createService().getAppointmentlistService(appointmentReq).enqueue(new Callback<GetAgentAppointmentResp>() {
            @Override
            public void onResponse(Call<GetAgentAppointmentResp> call, Response<GetAgentAppointmentResp> response) {
                // HTTP 200 with status 1 and at least one item goes to getAppointmentlist. A 200
                // with an empty list, or any other status, goes to noAppointments. A non-200 code
                // or a network error goes to onLoadingAppointmentFailed, so the screen can tell
                // "empty" from "error".
                if (response.code() == 200) {
                    if (response.body().getStatus() == 1) {
                        Log.e("appointments agent ", " got resposne " + response.body().getData());

                        if (response.body().getData().size() > 0) {
                            Log.e("appointments list: ", " if ");
                            presenterView.getAppointmentlist(response.body().getData());

                        } else {

                            presenterView.noAppointments();

                        }


                    } else {
                        Log.e("appointments: ", " in else");
                        presenterView.noAppointments();
                    }
                } else {
                    Log.e("onFailure: ", " not response 200 ");
                    presenterView.onLoadingAppointmentFailed();
                }
            }

            @Override
            public void onFailure(Call<GetAgentAppointmentResp> call, Throwable t) {
                Log.e("onFailure: ", " " + t.getMessage());
                presenterView.onLoadingAppointmentFailed();
            }
        });

    }
}
