/*
 * Sits between the AddAppointment screen and AddApppointmentAsync. Requests go out through the
 * async class after a progress dialog is shown, and each network callback dismisses that dialog
 * before reporting to the view. An agent list opens the result screen, save feedback is toasted
 * and closes the screen, and a failure shows a generic toast.
 */
package com.prinonix.ui.home.appointment;

import com.prinonix.model.request.GetAvailableAgentsReq;
import com.prinonix.model.response.GetAvailableAgentsResp;

import java.util.List;

public class AddAppointmentPresenter implements IAddAppointmentPresenterView {
    private IAddAppointmentView iAddAppointmentView;
    private final AddApppointmentAsync addAppointmentAsync;

    AddAppointmentPresenter(AddAppointment view) {
        this.iAddAppointmentView = view;
        addAppointmentAsync = new AddApppointmentAsync(this);
    }

    @Override
    public void getAvailableAgent(GetAvailableAgentsReq availableAgent) {
        // The dialog is shown before the call so that every callback path can dismiss it.
        iAddAppointmentView.showProgressDialog();
        addAppointmentAsync.callAvailableAgentService(availableAgent);
    }

    @Override
    public void getagentlist(List<GetAvailableAgentsResp.DataBean> data) {
        iAddAppointmentView.dismissProgressDialog();
        iAddAppointmentView.showAvailableAgents(data);
    }

    @Override
    public void onAgentClicked(String agentId, String name) {
        iAddAppointmentView.setSelected(agentId, name);
    }

    @Override
    public void getFeedback(String message) {
        iAddAppointmentView.dismissProgressDialog();
        iAddAppointmentView.doToast(message);
        // Closes the screen once the server's message has been toasted.
        iAddAppointmentView.UpdateUI();

    }

    @Override
    public void onFailure() {
        iAddAppointmentView.dismissProgressDialog();
        iAddAppointmentView.doToast("Something went wrong");

    }
}
