/*
 * A RecyclerView adapter that inflates row_appointments rows and fills five text views per row
 * from a list of appointment responses, filtered by a date string fixed at construction. The
 * holder looks up the row's views once per inflated row. onBindViewHolder then writes either that
 * appointment's fields or empty strings into every view, so a recycled row never keeps text from
 * an earlier binding.
 */
package com.prinonix.ui.home.appointment.appointmentAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinonix.R;
import com.prinonix.model.response.GetAgentAppointmentResp;

import java.util.List;

/**
 * Shows appointments, but fills a row only when its appointment date equals dateSelected and
 * blanks the others; the item count is still the size of the whole list.
 */
public class AppointmentDialogAdapter extends RecyclerView.Adapter<AppointmentDialogAdapter.AppointmentDialogHolder> {
    /**
     * This is the caller's list object itself, so getItemCount reads its current size on each
     * call.
     */
    private List<GetAgentAppointmentResp.DataBean> appointments;
    private final String dateSelected;

    public AppointmentDialogAdapter(String dateSelected, List<GetAgentAppointmentResp.DataBean> appointments) {
        this.appointments = appointments;
        this.dateSelected = dateSelected;
    }

    @Override
    public AppointmentDialogHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_appointments, parent, false);
        return new AppointmentDialogHolder(v);
    }

    @Override
    public void onBindViewHolder(AppointmentDialogHolder holder, int position) {
        // The dates must match character for character, because this is plain String.equals. A
        // null appointment date throws a NullPointerException here.
        if(appointments.get(position).getAppointment_date().equals(dateSelected)) {
            holder.tvAgentName.setText(appointments.get(position).getAgent_name());
            holder.tvEndtime.setText(appointments.get(position).getAppointment_end_time());
            holder.tvStartTime.setText(appointments.get(position).getAppointment_start_time());
            holder.tvLocation.setText(appointments.get(position).getUser_location());
            // Only the exact status "1" shows Confirm. Any other non-null value, such as "0" or
            // "", shows Not Confirm, and a null status throws.
            if (appointments.get(position).getAppointment_status().equals("1")) {
                holder.tvstatus.setText("Confirm");
            } else {
                holder.tvstatus.setText("Not Confirm");
            }
        } else {
            // Every view is cleared here because holders are reused, and a filtered-out row would
            // otherwise show another appointment's text.
            holder.tvAgentName.setText("");
            holder.tvEndtime.setText("");
            holder.tvStartTime.setText("");
            holder.tvLocation.setText("");
            holder.tvstatus.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return appointments.size();
    }

    /**
     * Caches the five text views of one row_appointments row so that binding does not search the
     * layout again.
     */
    public class AppointmentDialogHolder extends RecyclerView.ViewHolder {
        public TextView tvAgentName, tvstatus, tvStartTime, tvEndtime, tvLocation;

        public AppointmentDialogHolder(View itemView) {
            super(itemView);
            tvAgentName = itemView.findViewById(R.id.tv_appointment_agent_name);
            tvstatus = itemView.findViewById(R.id.tv_appointment_status);
            tvStartTime = itemView.findViewById(R.id.tv_appointment_start_time);
            tvEndtime = itemView.findViewById(R.id.tv_appointment_end_time);
            tvLocation = itemView.findViewById(R.id.tv_appointment_location);
        }
    }
}
