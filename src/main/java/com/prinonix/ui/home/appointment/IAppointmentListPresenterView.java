/*
 * Declares the presenter that loads a user's appointments and reports the outcome as a list, a
 * failure or an empty result. Through showlist it also fills a single adapter row.
 */
package com.prinonix.ui.home.appointment;

import com.prinonix.model.response.GetAgentAppointmentResp;
import com.prinonix.ui.base.iBasePresenter;
import com.prinonix.ui.home.appointment.appointmentAdapter.AppointmentsAdapter;

import java.util.List;

public interface IAppointmentListPresenterView extends iBasePresenter {
    void getAppointmentlist(List<GetAgentAppointmentResp.DataBean> appointments);
void onLoadingAppointmentFailed();
    void noAppointments();

    void showlist(AppointmentsAdapter.AppointmentHolder appointmentHolder, int pos, List<GetAgentAppointmentResp.DataBean> appointments);
}
