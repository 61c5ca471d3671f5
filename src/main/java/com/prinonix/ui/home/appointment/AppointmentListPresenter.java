/*
 * Connects ScheduleAppointmentFragment, seen as IAppointmentView, with AppointmentListAsync.
 * setAppointmentList starts the load, and each async callback is forwarded to the matching view
 * method. showlist relays adapter row binding to the view as well.
 */
package com.prinonix.ui.home.appointment;

import com.prinonix.model.response.GetAgentAppointmentResp;
import com.prinonix.ui.base.BasePresenter;
import com.prinonix.ui.home.appointment.appointmentAdapter.AppointmentsAdapter;

import java.util.List;

public class AppointmentListPresenter extends BasePresenter implements IAppointmentListPresenterView {

    private IAppointmentView appointmentView;
    private AppointmentListAsync listAsync;
    public AppointmentListPresenter(ScheduleAppointmentFragment appointmentFragment) {
        this.appointmentView=appointmentFragment;
        listAsync=new AppointmentListAsync(this);
    }

    public void setAppointmentList(String user_id)
    {
        // A null id starts no request, so no callback follows and the view gets no result at all.
        if (user_id!=null)
        {
            listAsync.appointmentlistService(user_id);
        }
    }

    @Override
    public void showlist(AppointmentsAdapter.AppointmentHolder appointmentHolder, int position, List<GetAgentAppointmentResp.DataBean> data) {
        appointmentView.setAppointmentData(appointmentHolder,position,data);
   }

    @Override
    public void getAppointmentlist(List<GetAgentAppointmentResp.DataBean> data) {

        // A null list is dropped without telling the view.
        if (data!=null)
        {
            appointmentView.showAppointmentList(data);
        }
    }

    @Override
    public void noAppointments() {

        appointmentView.noscheduledAppointments();
    }

    @Override
    public void onLoadingAppointmentFailed() {

        appointmentView.onAppointmentListLoadingFailed();
   }


}
