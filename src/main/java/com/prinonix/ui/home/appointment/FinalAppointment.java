/*
 * Shows the agents handed over as a JSON list in the launching intent, lets the user pick one, and
 * books the appointment with that agent. The time, date, contact and location also come from
 * intent extras. The adapter reports each pick through getCurrSelectedItem, and the book button
 * reads that index to build a SaveAppointmentReq for the save service. A successful save returns
 * RESULT_OK and closes the screen, while the close icon returns RESULT_CANCELED.
 */
package com.prinonix.ui.home.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinonix.R;
import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.SaveAppointmentReq;
import com.prinonix.model.response.GetAvailableAgentsResp;
import com.prinonix.model.response.SaveAppointmentResp;
import com.prinonix.ui.base.BaseActivity;
import com.prinonix.ui.home.appointment.appointmentAdapter.AvailableAgentAdapter;
import com.prinonix.util.CommonMethods;
import com.prinonix.util.ConnectionDetector;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FinalAppointment extends BaseActivity implements View.OnClickListener,AvailableAgentAdapter.onRvItemSelectedListener {

    private RecyclerView rvAgentDialog;
    private List<GetAvailableAgentsResp.DataBean> data;
    private String startTime, endTime, date, contact,location;
    /**
     * The same empty intent goes back with both RESULT_OK and RESULT_CANCELED, so the caller
     * learns only the result code and gets no extras.
     */
    private Intent returnIntent = new Intent();


    /**
     * These are the extra keys the caller must fill. AGENT_DATA carries a JSON array of agent
     * beans, and the rest are plain strings copied unchanged into the request.
     */
    public static final String AGENT_DATA = "agent data";
    public static final String START_TIME = "st";
    public static final String END_TIME = "et";
    public static final String DATE = "date";
    public static final String CONTACT = "contact";
    public static final String LOCATION = "location";

    /**
     * The value -1 means no agent is picked yet, and onClick refuses to book in that state. Any
     * other value is an index into data, taken as the adapter reports it.
     */
    private int currentSelected = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_available_agents);
        String agentJson = getIntent().getStringExtra(AGENT_DATA);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds DataBean
        // objects instead of generic maps.
        Type listType = new TypeToken<ArrayList<GetAvailableAgentsResp.DataBean>>() {
        }.getType();
        startTime = getIntent().getStringExtra(START_TIME);
        endTime = getIntent().getStringExtra(END_TIME);
        date = getIntent().getStringExtra(DATE);
        contact = getIntent().getStringExtra(CONTACT);
        location = getIntent().getStringExtra(LOCATION);
        // The list must be parsed before init, because init hands it straight to the adapter.
        data = new Gson().fromJson(agentJson, listType);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    private void init() {

        rvAgentDialog = findViewById(R.id.rv_available_agents);
        rvAgentDialog.setLayoutManager(new LinearLayoutManager(this));

        ImageView ivCloseDialog = findViewById(R.id.iv_close_dialog_avail_agents);
        ivCloseDialog.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Cancelling tells the caller nothing was saved, so the caller has no reason to
                // reload.
                setResult(RESULT_CANCELED,returnIntent);
                finish();
            }
        });
        TextView tvBookApt = findViewById(R.id.btn_book_appointment);
        tvBookApt.setOnClickListener(this);

        // The activity is passed as the selection listener, which is how taps in the list reach
        // getCurrSelectedItem.
        AvailableAgentAdapter agentsAdapter = new AvailableAgentAdapter(this, data);
        rvAgentDialog.setAdapter(agentsAdapter);
        agentsAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View view) {
        // Only the book button uses this handler, so a missing selection shows a prompt and never
        // reaches the network.
        if (currentSelected == -1) {
            doToast("Select any one Agent");
        } else {
            sendAppointMentData();
        }
    }

    private void sendAppointMentData() {
        SaveAppointmentReq saveAppointmentReq = new SaveAppointmentReq();
        saveAppointmentReq.methodName = "saveAppointment";
        // The stored position is used directly as a list index, so the adapter must show the
        // agents in the same order as data.
        saveAppointmentReq.agent_id = data.get(currentSelected).getId();
        saveAppointmentReq.contact_number = contact;
        saveAppointmentReq.date = date;
        saveAppointmentReq.end_time = endTime;
        saveAppointmentReq.start_time = startTime;
        // The user id comes from the cached login response, which must already be present here.
        saveAppointmentReq.user_id = String.valueOf(CommonMethods.getUser_resp().getData().getId());
        saveAppointmentReq.location=location;

        // When offline, the request is dropped with a toast and the screen stays open so the user
        // can retry.
        if (ConnectionDetector.isConnectingToInternet(this)) {
            callSaveAppointmentService(saveAppointmentReq);
        } else doToast(getString(R.string.internet_connection_not_available));

    }


    public void callSaveAppointmentService(SaveAppointmentReq saveAppointmentReq) {
        // The progress dialog opens before the call is queued, and every callback branch below
        // dismisses it.
        showProgressDialog();
        ServiceGenerator.createService().saveAppointmentService(saveAppointmentReq)
                .enqueue(new Callback<SaveAppointmentResp>() {
                    @Override
                    public void onResponse(Call<SaveAppointmentResp> call,
                                           Response<SaveAppointmentResp> response) {
                        Log.e("onResponse:save ", "" + new Gson().toJson(response.body()));
                        // Only HTTP 200 with status 1 counts as saved. That path returns RESULT_OK
                        // and closes, so the caller can reload its list. A refused booking shows the
                        // server's message and leaves the list open.
                        if (response.code() == 200) {
                            if (response.body().getStatus() == 1) {
                                setResult(RESULT_OK, returnIntent);
                                dismissProgressDialog();
                                finish();
                            } else {
                                dismissProgressDialog();
                                doToast(response.body().getMessage());
                            }
                        } else {
                            // Any non-200 HTTP code gets a generic message, and the body is not
                            // read.
                            dismissProgressDialog();
                            doToast("Error while getting Response");
                        }

                    }

                    @Override
                    public void onFailure(Call<SaveAppointmentResp> call, Throwable t) {
                        // This path runs when the call never produced an HTTP response, for
                        // example on a network error. The screen stays open.
                        doToast("Error while getting Response");
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public void getCurrSelectedItem(int position) {
        // Each tap overwrites the index, so the last reported position is the one booked.
        currentSelected = position;
    }



}
