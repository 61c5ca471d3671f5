/*
 * Shows, in a closable list, the appointments passed to it as JSON for one date. The caller must
 * put the list under LIST_APPOINTMENT and the date under SELECTED_DATE. onCreate reads both, then
 * init parses the JSON and hands the list and date to AppointmentDialogAdapter.
 */
package com.prinonix.ui.home.appointment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinonix.R;
import com.prinonix.model.response.GetAgentAppointmentResp;
import com.prinonix.ui.home.appointment.appointmentAdapter.AppointmentDialogAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AppointmentListDialogActivity extends AppCompatActivity {
    /**
     * Intent extra keys, and callers must use these exact constants.
     */
    public static final String LIST_APPOINTMENT = "list of appointments";
    public static final String SELECTED_DATE = "date selected";
    private static final String TAG = "AppointmentListDialogAc";
    private CircleImageView ivClose;
    private String appointmentsJson;
    private RecyclerView rvAppointmentList;
    private AppointmentDialogAdapter dialogAdapter;
    private ArrayList<GetAgentAppointmentResp.DataBean> appointList;
    private String selectedDate;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appointmentsJson = getIntent().getStringExtra(LIST_APPOINTMENT);
        selectedDate = getIntent().getStringExtra(SELECTED_DATE);
        setContentView(R.layout.dialog_appointments);
        init();
    }

    private void init() {
        ivClose = findViewById(R.id.iv_close_dialog);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon simply finishes the activity.
                finish();
            }
        });
        rvAppointmentList = findViewById(R.id.rv_date_appointments);
        rvAppointmentList.setLayoutManager(new LinearLayoutManager(this));
        // The anonymous TypeToken subclass keeps the generic element type that erasure would drop,
        // so Gson builds DataBean objects instead of generic maps.
        Type listType = new TypeToken<ArrayList<GetAgentAppointmentResp.DataBean>>() {
        }.getType();
        appointList = new Gson().fromJson(appointmentsJson, listType);
        dialogAdapter = new AppointmentDialogAdapter(selectedDate, appointList);
        rvAppointmentList.setAdapter(dialogAdapter);
    }
}
