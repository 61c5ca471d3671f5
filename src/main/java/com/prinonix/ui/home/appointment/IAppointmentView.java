/*
 * Declares what the schedule screen must handle: showing or failing to load the appointment list,
 * binding one row's data, showing the user's appointments, and the state with no scheduled
 * appointments.
 */
package com.prinonix.ui.home.appointment;

import com.prinonix.model.response.GetAgentAppointmentResp;
import com.prinonix.ui.base.iBaseView;
import com.prinonix.ui.home.appointment.appointmentAdapter.AppointmentsAdapter;

import java.util.List;

public interface IAppointmentView extends iBaseView {
    void showAppointmentList(List<GetAgentAppointmentResp.DataBean> listOfAppointments);

    void onAppointmentListLoadingFailed();

    void setAppointmentData(AppointmentsAdapter.AppointmentHolder appointmentHolder, int pos, List<GetAgentAppointmentResp.DataBean> appointments);

    void showUserApointments();

    void noscheduledAppointments();
}
