/*
 * A RecyclerView adapter for the appointment list that only inflates rows and caches their views.
 * It leaves all filling of a row to AppointmentListPresenter.showlist, passing that method the
 * holder, the position and the whole list on each bind. The row count is the size of the given
 * list.
 */
package com.prinonix.ui.home.appointment.appointmentAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinonix.R;
import com.prinonix.model.response.GetAgentAppointmentResp;
import com.prinonix.ui.home.appointment.AppointmentListPresenter;

import java.util.List;

public class AppointmentsAdapter extends RecyclerView.Adapter<AppointmentsAdapter.AppointmentHolder> {
    /**
     * May be null. In that case binding does nothing, and rows keep whatever their inflated layout
     * shows.
     */
    private AppointmentListPresenter presenter;
    private List<GetAgentAppointmentResp.DataBean> appointments;

    public AppointmentsAdapter(AppointmentListPresenter presenter, List<GetAgentAppointmentResp.DataBean> appointments) {
        this.presenter = presenter;
        this.appointments = appointments;
    }

    @Override
    public AppointmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_appointments, parent, false);
        return new AppointmentHolder(v);
    }

    @Override
    public void onBindViewHolder(AppointmentHolder holder, int position) {
        // The presenter receives the full list and the position, so it is the presenter that
        // decides what each row displays.
        if(presenter!=null) presenter.showlist(holder, position, appointments);
    }

    @Override
    public int getItemCount() {
        return appointments.size();
    }

    /**
     * The fields are public so that the presenter, which lives in another package, can set their
     * text directly.
     */
    public class AppointmentHolder extends RecyclerView.ViewHolder {
        public TextView tvAgentName, tvstatus, tvStartTime, tvEndtime, tvLocation;

        public AppointmentHolder(View itemView) {
            super(itemView);
            tvAgentName = itemView.findViewById(R.id.tv_appointment_agent_name);
            tvstatus = itemView.findViewById(R.id.tv_appointment_status);
            tvStartTime = itemView.findViewById(R.id.tv_appointment_start_time);
            tvEndtime = itemView.findViewById(R.id.tv_appointment_end_time);
            tvLocation = itemView.findViewById(R.id.tv_appointment_location);
        }
    }
}
