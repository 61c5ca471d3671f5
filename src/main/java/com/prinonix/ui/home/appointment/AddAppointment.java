/*
 * Runs the screen for requesting an appointment. The user picks a date, a start time, an end time,
 * a contact number and a place from a places autocomplete, then submits. Submitting builds a
 * GetAvailableAgentsReq, checks connectivity, validates the fields in a fixed order, and hands the
 * request to AddAppointmentPresenter, which calls the server. When agents come back,
 * showAvailableAgents passes them and the entered values to FinalAppointment as extras. A
 * RESULT_OK from that screen is passed back to this screen's caller and both close, and the
 * presenter can also close this screen through UpdateUI.
 */
package com.prinonix.ui.home.appointment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prinonix.R;
import com.prinonix.model.request.GetAvailableAgentsReq;
import com.prinonix.model.response.GetAvailableAgentsResp;
import com.prinonix.ui.base.BaseActivity;
import com.prinonix.util.CommonMethods;
import com.prinonix.util.ConnectionDetector;
import com.prinonix.util.PrefKey;
import com.prinonix.widget.CustomSpinnerFont;
import com.prinonix.widget.INXButton;
import com.prinonix.widget.INXValidateEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AddAppointment extends BaseActivity
        implements View.OnClickListener, IAddAppointmentView, AdapterView.OnItemSelectedListener,
        AdapterView.OnItemClickListener {
    /**
     * Request code for the FinalAppointment launch, so onActivityResult reacts only to that
     * screen's result.
     */
    private static final int OPEN_APPOINTMENT = 95;
    AddAppointmentPresenter presenter;
    /**
     * Holds the date chosen in the picker and seeds the picker's starting day, so reopening the
     * dialog starts at the last choice.
     */
    Calendar myCalendar = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener date;
    DatePickerDialog datedialog;
    /**
     * Entries shared by both time spinners: "Select" at index 0, then quarter-hour times.
     * finalizeData uses index order as time order.
     */
    List<String> mins;
    private TextView tvDate;
    private ImageView imgDate;
    private ImageView imgStartTime;
    private ImageView imgEndTime;
    private INXButton btnSubmit;
    private RecyclerView rvAgentDialog;
    private Spinner spEndtime;
    private Spinner spStarttime;
    private ImageView imgBack;
    private INXValidateEditText etContact;
    private String selectedAgentId;
    private AutoCompleteTextView autoCompleteTextView;
    private String selectedName;
    /**
     * Empty intent sent back with RESULT_OK in onActivityResult.
     */
    private Intent returnIntent = new Intent();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_appointment);
        // Keeps the soft keyboard hidden when the screen opens, even though it has text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Toolbar toolbar = findViewById(R.id.toolbar_appointment);
        setSupportActionBar(toolbar);
        setTitle("");
        presenter = new AddAppointmentPresenter(this);
        mins = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Calendar myCal = Calendar.getInstance();
        myCal.set(Calendar.HOUR_OF_DAY, 0);
        myCal.set(Calendar.MINUTE, 0);
        myCal.set(Calendar.SECOND, 0);
        int currentDay = myCal.get(Calendar.DAY_OF_MONTH);
        // Index 0 is the placeholder that finalizeData rejects as "no time chosen".
        mins.add("Select");
        // The loop starts at today's midnight and adds 15 minutes before each format, so the first
        // slot is "00:15". Crossing into the next day adds a final "00:00" and ends the loop. That
        // gives 96 times plus "Select", with "00:00" at the highest index.
        while (myCal.get(Calendar.DAY_OF_MONTH) == currentDay) {
            myCal.add(Calendar.MINUTE, 15);
            mins.add(sdf.format(myCal.getTime()));
        }
        bindViews();
    }

    private void bindViews() {
        tvDate = findViewById(R.id.tv_add_date);
        imgDate = findViewById(R.id.iv_add_date);
        imgStartTime = findViewById(R.id.iv_add_start_time);
        imgEndTime = findViewById(R.id.iv_add_end_time);
        btnSubmit = findViewById(R.id.btn_submit_appointment);
        spEndtime = findViewById(R.id.sp_end_time);
        spStarttime = findViewById(R.id.sp_start_time);
        imgBack = findViewById(R.id.imgBack_appointment);
        imgBack.setOnClickListener(this);
        imgEndTime.setOnClickListener(this);
        imgStartTime.setOnClickListener(this);
        // The date starts as the "selectedDate" extra and keeps that text until the picker
        // replaces it in yyyy-MM-dd form.
        tvDate.setText(getIntent().getStringExtra("selectedDate"));
        etContact = findViewById(R.id.et_add_contact);

        etContact.clearFocus();
        autoCompleteTextView = findViewById(R.id.autoCompleteTextView_appointment_location);
        // The places adapter supplies the suggestions, and picking one is handled in onItemClick.
        autoCompleteTextView.setAdapter(new CommonMethods.GooglePlacesAutocompleteAdapter(this, R.layout.search_list_item));
        autoCompleteTextView.clearFocus();
        autoCompleteTextView.setOnItemClickListener(this);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/OPTIMA.TTF");
        autoCompleteTextView.setTypeface(tf);
        // One adapter backs both spinners. Each row, closed or dropped down, is a TextView from
        // the platform layouts, so the cast holds and every row gets the CustomSpinnerFont
        // typeface.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mins) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(CustomSpinnerFont.sTypeFace(getApplicationContext()));
                return v;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setTypeface(CustomSpinnerFont.sTypeFace(getApplicationContext()));
                return v;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spEndtime.setAdapter(adapter);
        spStarttime.setAdapter(adapter);
        spStarttime.setOnItemSelectedListener(this);
        spEndtime.setOnItemSelectedListener(this);
        btnSubmit.setOnClickListener(this);
        imgDate.setOnClickListener(this);
        // Copies the picked year, month and day into myCalendar and refreshes the label. The
        // time-of-day fields are left as they were and are not shown.
        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };
    }


    /**
     * Scans every entry, selects the last one whose text equals myString and returns its position,
     * or 0 if nothing matches. Because mins has no duplicates, passing the selected item returns
     * its current position: "01:00" gives 4.
     */
    private int selectSpinnerValue(Spinner spinner, String myString) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(myString)) {
                index = i;
                spinner.setSelection(i);
            }
        }
        return index;
    }


    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        // Locale.US keeps the digits ASCII whatever the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tvDate.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit_appointment:

                getAvailableAgents();

                break;
            case R.id.iv_add_date:
                datedialog = new DatePickerDialog(this, date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                // Sets the minimum one second before now, so today stays selectable while earlier
                // days are disabled.
                datedialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datedialog.show();
                break;
            case R.id.iv_add_start_time:
                // The icons only open the matching spinner's dropdown.
                spStarttime.performClick();
                break;
            case R.id.iv_add_end_time:
                spEndtime.performClick();
                break;
            case R.id.imgBack_appointment:
                finish();
                break;
        }
    }

    /**
     * Fills the request from the current fields before any validation. The location is added only
     * in finalizeData, after the checks pass. With no connection only a toast is shown and nothing
     * is validated.
     */
    private void getAvailableAgents() {
        GetAvailableAgentsReq availableAgentsReq = new GetAvailableAgentsReq();
        availableAgentsReq.methodName = "getAvailableAgentList";
        availableAgentsReq.contact_number = etContact.getText().toString();
        availableAgentsReq.date = tvDate.getText().toString();
        availableAgentsReq.start_time = String.valueOf(spStarttime.getSelectedItem());
        availableAgentsReq.end_time = String.valueOf(spEndtime.getSelectedItem());
        if (ConnectionDetector.isConnectingToInternet(this)) {
            finalizeData(availableAgentsReq);
        } else {
            doToast(getString(R.string.no_internet));
        }
    }

    /**
     * Runs the checks in order: start time, end time, time order, contact, location. The first
     * failing check shows its toast and stops, so the presenter is called only when all of them
     * pass.
     */
    private void finalizeData(GetAvailableAgentsReq availableAgentsReq) {
        if ((spStarttime.getSelectedItem().toString()).equals("Select")) {
            doToast("Select start time");
            return;
        }
        if ((spEndtime.getSelectedItem().toString()).equals("Select")) {
            doToast("Select End time");
            return;
        }

        int endtime = selectSpinnerValue(spEndtime, spEndtime.getSelectedItem().toString());
        int startTime = selectSpinnerValue(spStarttime, spStarttime.getSelectedItem().toString());
        // Compares spinner positions, not parsed times. Start "09:00" (index 36) with end "08:45"
        // (index 35) is rejected, equal positions pass, and end "00:00" at index 96 counts as
        // later than every other slot.
        if (endtime < startTime) {
            doToast("End time should be after start time");
            return;
        }
        if (!TextUtils.isEmpty(etContact.getText().toString())) {

            if (!TextUtils.isEmpty(autoCompleteTextView.getText().toString())) {
                availableAgentsReq.location = autoCompleteTextView.getText().toString();
                presenter.getAvailableAgent(availableAgentsReq);
            } else {
                doToast("Enter your location");

            }
        } else {
            doToast("Enter Contact no");

        }

    }

    @Override
    public void showAvailableAgents(List<GetAvailableAgentsResp.DataBean> availableAgents) {

        // The list goes into the intent as a Gson JSON string under "agent data". The other extras
        // carry the field values as they appear on screen right now.
        dismissProgressDialog();
        Intent intent = new Intent(this, FinalAppointment.class);
        Gson gson = new Gson();
        String json = gson.toJson(availableAgents);
        intent.putExtra("agent data", json);
        intent.putExtra("location", autoCompleteTextView.getText().toString());
        intent.putExtra("contact", etContact.getText().toString());
        intent.putExtra("st", String.valueOf(spStarttime.getSelectedItem()));
        intent.putExtra("et", String.valueOf(spEndtime.getSelectedItem()));
        intent.putExtra("date", tvDate.getText().toString());
        startActivityForResult(intent, OPEN_APPOINTMENT);
    }

    @Override
    public void setSelected(String agentId, String name) {
        // Keeps the chosen id and name and stores the name in preferences under PrefKey.userName.
        this.selectedAgentId = agentId;
        this.selectedName = name;
        savePref(PrefKey.userName, selectedName);
        Log.e("setSelected: ", "selectedId " + selectedAgentId + "selectedName : " + selectedName);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from FinalAppointment closes this screen and passes RESULT_OK
        // on. A cancel leaves the form as it was filled.
        if (requestCode == OPEN_APPOINTMENT && resultCode == RESULT_OK) {
            setResult(resultCode, returnIntent);
            finish();
        }
    }

    @Override
    public void UpdateUI() {
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // The suggestion is cast to String and placed in the field. The keyboard is then hidden
        // with HIDE_IMPLICIT_ONLY, which skips a keyboard the user opened explicitly.
        autoCompleteTextView.setText((String) adapterView.getItemAtPosition(position));
        hideSoftKey();
    }

    private void hideSoftKey() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(autoCompleteTextView.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
