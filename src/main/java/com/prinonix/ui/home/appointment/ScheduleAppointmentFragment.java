/*
 * Shows a month calendar together with the current user's appointments. On binding, it asks
 * AppointmentListPresenter to load them, and the presenter answers through the IAppointmentView
 * methods. Loaded appointments fill the list and put a dot on each date that has one. Tapping a
 * date with appointments opens AppointmentListDialogActivity with that day's entries. For
 * non-agents, the add menu item opens AddAppointment for the picked date unless that date is past,
 * and a RESULT_OK result reloads the data. The calendar listener and the menu handler share
 * selectedDate, always kept as yyyy-MM-dd.
 */
package com.prinonix.ui.home.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinonix.R;
import com.prinonix.model.response.GetAgentAppointmentResp;
import com.prinonix.ui.base.BaseFragment;
import com.prinonix.ui.home.appointment.appointmentAdapter.AppointmentsAdapter;
import com.prinonix.util.CommonMethods;
import com.prinonix.util.ConnectionDetector;
import com.prinonix.widget.INXTextView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class ScheduleAppointmentFragment extends BaseFragment implements IAppointmentView {

    /**
     * This is the request code used for AddAppointment. onActivityResult does not check it, so any
     * OK result triggers a reload.
     */
    private static final int OPEN_APPOINTMENT = 94;
    /**
     * The inflated view is kept across onCreateView calls. When it is reused, bindViews does not
     * run again, so the listeners and the loaded data survive.
     */
    private View view;
    private MaterialCalendarView calendarView;
    private ImageView ivCloseDialog;
    private Menu optionMenu;
    private List<GetAgentAppointmentResp.DataBean> allAppointments;
    private RecyclerView rvAppointments;
    private TextView tvCalendarDate;
    private AppointmentsAdapter appointmentsAdapter;
    /**
     * This calendar is shared. bindViews sets it to now, and showDotSpan then overwrites it with
     * each appointment date it parses.
     */
    private Calendar c;

    private AppointmentListPresenter listPresenter;
    private String todayDate;
    /**
     * The format is yyyy-MM-dd with zero padding, because the calendar listener compares it as an
     * exact string against getAppointment_date.
     */
    public String selectedDate;
    private INXTextView tvNoAppointment;

    public static ScheduleAppointmentFragment newInstance() {
        return new ScheduleAppointmentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A reused view returns early and only shows the add item again, which onDestroyView had
        // hidden.
        if (view != null) {
            showItemMenu(true);
            return view;
        } else {
            view = inflater.inflate(R.layout.fragment_schedule_appointment, container, false);
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();

        }
        bindViews(view);
        setHasOptionsMenu(true);
        return view;
    }

    private void showItemMenu(boolean visible) {
        // The item is toggled only for non-agents. optionMenu stays null until onCreateOptionsMenu
        // runs, hence the null check.
        if (!CommonMethods.getUser_resp().getData().getIs_agent().equals("1")) {

            if (optionMenu != null)
                optionMenu.findItem(R.id.action_add).setVisible(visible);
        }
    }

    private void bindViews(View view) {
        Toolbar mToolbar = getActivity().findViewById(R.id.toolbar);
        TextView toolbar_title = mToolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setBackgroundResource(android.R.color.transparent);
        mToolbar.findViewById(R.id.toolbar_title).setClickable(false);
        mToolbar.findViewById(R.id.toolbar_title).setEnabled(false);
        toolbar_title.setText("Schedule");
        c = Calendar.getInstance();
        calendarView = view.findViewById(R.id.calendar_appointment);
        calendarView.setSelectedDate(c.getTime());

        rvAppointments = view.findViewById(R.id.rv_appointments);
        tvCalendarDate = view.findViewById(R.id.tv_calendar_date);
        tvNoAppointment = view.findViewById(R.id.tv_no_appointments);
        rvAppointments.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list starts empty so the date listener works safely before the server answers.
        allAppointments = new ArrayList<>();
        listPresenter = new AppointmentListPresenter(this);
        int date = c.get(Calendar.DATE);
        tvCalendarDate.setText("" + date);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Today is formatted the same way as calendar picks, so tapping the add item before
        // picking any date targets today.
        selectedDate = dateFormat.format(new Date());

        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // The month is read as zero-based and shifted by one, and month and day are then
                // zero-padded. For example, month index 2 and day 5 become "03" and "05".
                int month = date.getMonth() + 1;
                String strMonth;
                int day = date.getDay();
                String strDay;
                if (month < 10)
                    strMonth = "0" + month;
                else
                    strMonth = "" + month;
                if (day < 10)
                    strDay = "0" + day;
                else
                    strDay = "" + day;
                selectedDate = date.getYear() + "-" + strMonth + "-" + strDay;
                tvCalendarDate.setText("" + strDay);
                Log.e("onDateSelected: ", " " + selectedDate);
                // Only appointments whose date string equals selectedDate exactly are collected.
                List<GetAgentAppointmentResp.DataBean> list = new ArrayList<>();
                if (allAppointments.size() > 0) {
                    Log.e("onDateSelected: ", "size " + allAppointments.size());
                    for (int i = 0; i < allAppointments.size(); i++) {
                        if (allAppointments.get(i).getAppointment_date().equals(selectedDate)) {
                            list.add(allAppointments.get(i));

                        }
                    }
                    // A date with no matching appointments opens nothing.
                    if (list.size() > 0) {
                        Intent intent = new Intent(getActivity(), AppointmentListDialogActivity.class);
                        Type listType = new TypeToken<ArrayList<GetAgentAppointmentResp.DataBean>>() {
                        }.getType();
                        // That day's appointments travel as JSON built with the same list type, so
                        // the receiving activity can parse them back.
                        intent.putExtra("list of appointments", new Gson().toJson(list, listType));
                        intent.putExtra("date selected", selectedDate);
                        startActivity(intent);
                    }
                }

            }
        });
        // The load starts last, after listPresenter exists, because the presenter's callbacks
        // update the views bound above.
        recieveAppointmentData();

    }

    private void recieveAppointmentData() {
        // The request needs a login response with data and a connection. If either is missing,
        // nothing loads and no message is shown.
        if (CommonMethods.getUser_resp() != null) {
            if (ConnectionDetector.isConnectingToInternet(getActivity())) {
                if (CommonMethods.getUser_resp().getData() != null) {
                    showProgressDialog();
                    listPresenter.setAppointmentList(String.valueOf(CommonMethods.getUser_resp().getData().getId()));
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The add item is hidden while the view is gone, and the cached-view path in onCreateView
        // shows it again.
        showItemMenu(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        optionMenu = menu;
        inflater.inflate(R.menu.add_appointment, optionMenu);
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.action_add);
        // Agents, marked by is_agent equal to "1", never see the add item.
        if (CommonMethods.getUser_resp().getData().getIs_agent().equals("1")) {
            item.setVisible(false);

        } else {
            item.setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            // Both dates pass through the same pattern, so the time of day is dropped and the
            // comparison is between whole days.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            todayDate = dateFormat.format(new Date());
            try {

                Date selectedDate = sdf.parse(this.selectedDate);
                Date todayDate = sdf.parse(this.todayDate);
                Log.e("onOptionsItemSelected: ", " " + this.selectedDate + " today date : " + todayDate);
                // A day before today makes after() true and is refused. Today itself compares
                // equal, so after() is false and it is allowed.
                if (todayDate.after(selectedDate)) {
                    doToast("Select Upcoming date for Scheduling Appointment");
                } else {
                    startActivityForResult(new Intent(getActivity(),
                                    AddAppointment.class).putExtra("selectedDate",
                            this.selectedDate), OPEN_APPOINTMENT);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                Log.e("onOptionsItemSelected: ", "inside catch");
            }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result reloads the whole list from the server, whatever the request code was.
        if (resultCode == getActivity().RESULT_OK) {
            recieveAppointmentData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void showAppointmentList(List<GetAgentAppointmentResp.DataBean> appointments) {
        tvNoAppointment.setVisibility(View.GONE);
        rvAppointments.setVisibility(View.VISIBLE);
        // The presenter's list replaces the stored one, so later date filtering and dot drawing
        // use it. A new adapter is built on each load.
        allAppointments = appointments;
        appointmentsAdapter = new AppointmentsAdapter(listPresenter, allAppointments);
        rvAppointments.setAdapter(appointmentsAdapter);
        dismissProgressDialog();
        showDotSpan();
    }

    @Override
    public void noscheduledAppointments() {
        dismissProgressDialog();
        // Only the visibility changes here. allAppointments keeps its previous contents, so
        // earlier dots and date taps still use them.
        tvNoAppointment.setVisibility(View.VISIBLE);
        rvAppointments.setVisibility(View.GONE);
    }

    @Override
    public void onAppointmentListLoadingFailed() {
        Log.e("ON_FAILURE", "CALLED");
        dismissProgressDialog();
        Toast.makeText(getActivity(), "Server Error! Please try after sometime", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setAppointmentData(AppointmentsAdapter.AppointmentHolder holder, int pos, List<GetAgentAppointmentResp.DataBean> list) {
        holder.tvAgentName.setText(list.get(pos).getAgent_name());
        holder.tvLocation.setText(list.get(pos).getUser_location());
        if (list.get(pos).getAppointment_status().equals("1")) {
            holder.tvstatus.setText("Confirm");
        } else {
            holder.tvstatus.setText("Not Confirm");
        }

        holder.tvStartTime.setText(list.get(pos).getAppointment_start_time());
        holder.tvEndtime.setText(list.get(pos).getAppointment_end_time());
    }


    @Override
    public void showUserApointments() {
        rvAppointments.setVisibility(View.VISIBLE);
        tvNoAppointment.setVisibility(View.GONE);
        appointmentsAdapter = new AppointmentsAdapter(listPresenter, allAppointments);
        rvAppointments.setAdapter(appointmentsAdapter);
        dismissProgressDialog();
        showDotSpan();
    }

    private void showDotSpan() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        List<CalendarDay> calendarDays = new ArrayList<>();
        // Dates that fail to parse are skipped one by one, so a single bad entry does not stop the
        // rest from getting dots.
        if (allAppointments.size() > 0) {

            for (int j = 0; j < allAppointments.size(); j++) {
                Log.e("showDotSpan: ", "j=" + j + " " + allAppointments.get(j).getAppointment_date());
                try {
                    c.setTime(dateFormat.parse(allAppointments.get(j).getAppointment_date()));
                    calendarDays.add(CalendarDay.from(c));

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }

        // Every call adds one more decorator, and decorators from earlier loads remain on the
        // calendar.
        calendarView.addDecorator(new EventDecorator(getResources().getColor(R.color.colorAccent), calendarDays));
    }

    /**
     * This decorator marks each calendar day that is in its set of dates with a dot in the given
     * color.
     */
    private class EventDecorator implements DayViewDecorator {

        private final int color;
        private final HashSet<CalendarDay> dates;

        EventDecorator(int color, Collection<CalendarDay> list) {

            this.color = color;
            // Copying the days into a HashSet collapses duplicate dates and keeps the per-day
            // lookup in shouldDecorate fast.
            dates = new HashSet<>(list);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            // Draws a dot of radius 5 in the decorator's color under each matching day.
            view.addSpan(new DotSpan(5, color));
        }
    }
}
