/*
 * Shows one client home entry for an agent and sends provide-quote, assign and unassign requests
 * about it. The parent list fragment builds it with the whole home response, a row position and a
 * mode string; "assign" reads the row from the assigned list, and any other mode reads it from the
 * unassigned list. bindViews fills the views and a two-item status spinner whose choice toggles
 * which action buttons appear. The buttons build requests for ClientDataPresenter and show a
 * progress dialog. The IClientDataView callbacks dismiss that dialog and then either notify the
 * parent through OnAgentHomeChangeListner so it refetches, or go back.
 */
package com.prinonix.ui.home.myhome.agentHome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prinonix.R;
import com.prinonix.model.request.AssignQuotetoAgentReq;
import com.prinonix.model.request.ProvideQuoteReq;
import com.prinonix.model.response.GetMyHomeResp;
import com.prinonix.ui.base.BaseFragment;
import com.prinonix.util.CommonMethods;
import com.prinonix.widget.INXButton;
import com.prinonix.widget.INXTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Data arrives through the constructor, which also keeps it in the arguments for a recreation by
 * the system; this suppression lets the constructor with parameters past lint.
 */
@SuppressLint("ValidFragment")
public class MyHomeAgentClientDetailFragment extends BaseFragment implements View.OnClickListener, IClientDataView {


    /**
     * Argument keys: param1 holds the whole response as Gson JSON, param2 the mode string, and
     * position the row index.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_POSITION = "position";
    private static final String TAG = "MyHomeAgentClientDetail";
    /**
     * Static, so every instance shares it: the last fragment constructed or restored sets the row
     * index that all of them use to index the lists.
     */
    private static int position;
    /**
     * Parent to notify after a change succeeds; only the constructor with parameters sets it.
     */
    private OnAgentHomeChangeListner homeChangeListner;
    /**
     * Mode string; "assign" selects the assigned list and its quote controls, anything else
     * selects the unassigned list.
     */
    private String homeAssign;
    private String mParam1;
    private String mParam2;
    private INXTextView tvClientName, tvContactNo, tvClientLocation;
    private INXButton btnProvidequote, btnAssigntoMe, btnUnAssigned;
    private LinearLayout llEstimation;
    private EditText etProvideQuote;
    private Spinner spStatus;
    /**
     * Holds the whole response, not just one row; the row is picked by position from
     * getAgentAssignHome or getUnAssign, depending on homeAssign.
     */
    private GetMyHomeResp.DataBean clientData;
    private ClientDataPresenter presenter;
    /**
     * Becomes true at the end of bindViews; until then the spinner listener does nothing.
     */
    private boolean defaultCalled = false;


    /**
     * The system recreates this fragment (rotation, process restore) with this constructor; onCreate
     * then reads the data back from the arguments. homeChangeListner stays null then.
     */
    public MyHomeAgentClientDetailFragment() {
    }

    /**
     * Keeps the data in fields for immediate use and also serialises it into the arguments,
     * because the fields are lost when the system recreates the fragment.
     */
    public MyHomeAgentClientDetailFragment(GetMyHomeResp.DataBean clientData, int position, String homeAssign, OnAgentHomeChangeListner homeChangeListner) {
        this.clientData = clientData;
        MyHomeAgentClientDetailFragment.position = position;
        this.homeAssign = homeAssign;
        this.homeChangeListner = homeChangeListner;
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, new Gson().toJson(clientData));
        args.putString(ARG_PARAM2, homeAssign);
        args.putInt(ARG_POSITION, position);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when clientData is null, which is the case after recreation through the
        // empty constructor; a fragment built with data keeps its fields and only copies the raw
        // strings.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            if (clientData == null) {
                clientData = new Gson().fromJson(mParam1, GetMyHomeResp.DataBean.class);
                homeAssign = mParam2;
                position = getArguments().getInt(ARG_POSITION);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_home_agent_client_detail, container, false);
        // The presenter must exist before bindViews, because the click listeners registered there
        // call it.
        presenter = new ClientDataPresenter(this);
        bindViews(view);
        return view;
    }

    /**
     * Requires homeAssign and clientData to be non-null and position to be a valid index into the
     * list chosen by the mode.
     */
    private void bindViews(View view) {
        tvClientLocation = view.findViewById(R.id.tv_location);
        tvClientName = view.findViewById(R.id.tv_client_name);
        tvContactNo = view.findViewById(R.id.tv_client_contact_no);
        btnProvidequote = view.findViewById(R.id.btn_provide_quote);
        btnAssigntoMe = view.findViewById(R.id.btn_assign_quote);
        btnUnAssigned = view.findViewById(R.id.btn_unassign_quote);
        btnUnAssigned.setOnClickListener(this);
        llEstimation = view.findViewById(R.id.ll_estimation);
        etProvideQuote = view.findViewById(R.id.et_provide_quote);
        spStatus = view.findViewById(R.id.sp_status);

        // Item order matters: index 0 is the assign choice and index 1 the unassign choice,
        // matching the indexes tested in the listener and passed to setSelection below.
        List<String> list = new ArrayList<String>();
        list.add("Assign to me");
        list.add("Unassign");


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spStatus.setAdapter(dataAdapter);

        if (homeAssign.equals("assign")) {
            btnAssigntoMe.setVisibility(View.GONE);
            btnProvidequote.setVisibility(View.VISIBLE);
            llEstimation.setVisibility(View.VISIBLE);
            // Preselects the item matching the current mode; the false argument skips the
            // selection animation.
            spStatus.setSelection(0, false);
            if (!TextUtils.isEmpty(clientData.getAgentAssignHome().get(position).getMh_contact())) {
                tvContactNo.setText(clientData.getAgentAssignHome().get(position).getMh_contact());
            }
            if (!TextUtils.isEmpty(clientData.getAgentAssignHome().get(position).getMh_address())) {
                tvClientLocation.setText(clientData.getAgentAssignHome().get(position).getMh_address());
            }
            tvClientName.setText(clientData.getAgentAssignHome().get(position).getFu_name());
            // Once a quote exists, it is shown read-only and the provide button is hidden.
            if (!TextUtils.isEmpty(clientData.getAgentAssignHome().get(position).getMh_quote_provide())) {
                etProvideQuote.setText(clientData.getAgentAssignHome().get(position).getMh_quote_provide());
                etProvideQuote.setEnabled(false);
                btnProvidequote.setVisibility(View.GONE);
            } else {
                etProvideQuote.setEnabled(true);
            }

        } else {
            // Unassigned entries get no quote controls; the assign button appears only after the
            // user picks index 0 in the spinner.
            btnProvidequote.setVisibility(View.GONE);
            btnAssigntoMe.setVisibility(View.GONE);
            tvClientName.setText(clientData.getUnAssign().get(position).getFu_name());
            tvClientLocation.setText(clientData.getUnAssign().get(position).getMh_address());
            tvContactNo.setText(clientData.getUnAssign().get(position).getMh_contact());
            spStatus.setSelection(1, false);
        }

        spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // ignore selections made while the views are being set up
                if (defaultCalled) {
                    // Example: on an assigned entry, choosing index 1 hides the estimate area and
                    // shows the unassign button, and choosing index 0 again hides that button and
                    // shows the estimate area and provide button. On an unassigned entry, index 0
                    // shows the assign button and index 1 hides it.
                    if (i == 0) {
                        if (homeAssign.equals("assign")) {
                            btnAssigntoMe.setVisibility(View.GONE);
                            btnUnAssigned.setVisibility(View.GONE);
                            llEstimation.setVisibility(View.VISIBLE);
                            btnProvidequote.setVisibility(View.VISIBLE);
                        } else {
                            btnAssigntoMe.setVisibility(View.VISIBLE);
                        }

                    } else {
                        if (homeAssign.equals("assign")) {
                            llEstimation.setVisibility(View.GONE);
                            btnUnAssigned.setVisibility(View.VISIBLE);

                        } else {
                            btnUnAssigned.setVisibility(View.GONE);
                            btnAssigntoMe.setVisibility(View.GONE);

                        }
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        btnProvidequote.setOnClickListener(this);
        btnAssigntoMe.setOnClickListener(this);
        // Set last, after the listener and the initial selection are in place.
        defaultCalled = true;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Scans the items in order and selects the first whose string form equals myString; with no
     * match the selection stays as it was.
     */
    public void selectSpinnerValue(Spinner spinner, String myString) {

        for (int i = 0; i < spinner.getCount(); i++) {
            String text = spinner.getItemAtPosition(i).toString();
            if (text.equals(myString)) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_provide_quote:
                // All three actions call the same saveMyHome method and are told apart by their
                // fields; the agent id comes from the logged-in user held by CommonMethods.
                ProvideQuoteReq req = new ProvideQuoteReq();
                req.methodName = "saveMyHome";
                req.agent_id = String.valueOf(CommonMethods.getUser_resp().getData().getId());
                req.id = clientData.getAgentAssignHome().get(position).getId();
                // An empty quote only shows a toast; no request is sent and no progress dialog
                // opens.
                if (TextUtils.isEmpty(etProvideQuote.getText().toString())) {
                    Toast.makeText(getActivity(), "Please provide valid quote", Toast.LENGTH_SHORT).show();
                } else {
                    req.quote_provide = etProvideQuote.getText().toString();
                    presenter.provideQuote(req);
                    showProgressDialog();
                }


                break;
            case R.id.btn_assign_quote:

                // is_assign "1" claims the unassigned entry at position for this agent.
                AssignQuotetoAgentReq assignReq = new AssignQuotetoAgentReq();
                assignReq.methodName = "saveMyHome";
                assignReq.agent_id = String.valueOf(CommonMethods.getUser_resp().getData().getId());
                assignReq.id = clientData.getUnAssign().get(position).getId();
                assignReq.is_assign = "1";
                presenter.AssignQuote(assignReq);
                showProgressDialog();

                break;
            case R.id.btn_unassign_quote:

                // is_assign "0" releases the assigned entry at position; the id comes from the
                // assigned list.
                AssignQuotetoAgentReq unAssignReq = new AssignQuotetoAgentReq();
                unAssignReq.methodName = "saveMyHome";
                unAssignReq.agent_id = String.valueOf(CommonMethods.getUser_resp().getData().getId());
                unAssignReq.id = clientData.getAgentAssignHome().get(position).getId();
                unAssignReq.is_assign = "0";
                presenter.unAssignQuote(unAssignReq);
                showProgressDialog();


                break;
        }
    }

    /**
     * Passes false, so the parent's refresh hides the assigned list and shows the unassigned list,
     * or the empty message when none remain.
     */
    @Override
    public void successQuoted() {
        dismissProgressDialog();
        homeChangeListner.onAgnetHomeChanged(false);
    }

    @Override
    public void failureQuoted() {
        dismissProgressDialog();
        Toast.makeText(getActivity(), "Server not reachable", Toast.LENGTH_SHORT).show();
    }

    /**
     * After a quote is saved, this toggles the soft keyboard and leaves through the activity's
     * back handling instead of asking the parent to refetch.
     */
    @Override
    public void successProvided() {
        dismissProgressDialog();
        Toast.makeText(getActivity(), "Successfully provided", Toast.LENGTH_SHORT).show();
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        getActivity().onBackPressed();

    }

    @Override
    public void failureProvided() {
        dismissProgressDialog();
        Toast.makeText(getActivity(), "Server not reachable", Toast.LENGTH_SHORT).show();

    }

    /**
     * Passes true, so the parent's refresh hides the unassigned list and shows the assigned one,
     * or the empty message when none remain.
     */
    @Override
    public void successUnAssigned() {
        dismissProgressDialog();

        homeChangeListner.onAgnetHomeChanged(true);

    }

    /**
     * Unlike the other failure callbacks, this one shows no message; the user only sees the dialog
     * close.
     */
    @Override
    public void failedUnAssigned() {
        dismissProgressDialog();

    }


    /**
     * Implemented by the list fragment; the flag tells it which list its refresh should bring
     * forward.
     */
    public interface OnAgentHomeChangeListner {
        void onAgnetHomeChanged(boolean isFromUnAssigned);

    }
}
