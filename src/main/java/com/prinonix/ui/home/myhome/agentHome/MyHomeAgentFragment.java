/*
 * Agent's home list screen with two tabs, unassigned and assigned, each a RecyclerView fed from
 * one GetMyHomeResp.DataBean held in homeData. HomeAgentPresenter fetches the data and calls back
 * through IHomeAgentView, and both adapters receive that presenter. showClientQuote and
 * showClientAssignQuote, called with a row position, hide the lists and put a detail fragment in
 * the frame. When that fragment reports a change, onAgnetHomeChanged asks the presenter for a
 * refresh. onDataUpdated then rebuilds both adapters and uses the stored flag to choose which list
 * to show.
 */
package com.prinonix.ui.home.myhome.agentHome;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinonix.R;
import com.prinonix.model.response.GetMyHomeResp;
import com.prinonix.ui.base.BaseFragment;
import com.prinonix.util.ConnectionDetector;
import com.prinonix.widget.INXTextView;

public class MyHomeAgentFragment extends BaseFragment implements IHomeAgentView, View.OnClickListener,MyHomeAgentClientDetailFragment.OnAgentHomeChangeListner{
    private static final String TAG = "MyHomeAgentFragment";
    private RecyclerView rvAgentHomeListUnassigned, rvAgentAssigned;
    private INXTextView tvAssigned, tvUnassigned, tvNoAgentData;
    /**
     * Tab flag, written by the two header styling methods.
     */
    private boolean isUnAssignedSelected = true;
    private LinearLayout llAgentMyHome;
    /**
     * The single source for both tabs and for the detail fragment, which gets the whole object
     * plus a position.
     */
    private GetMyHomeResp.DataBean homeData;
    private AgentUnAssignedAdapter agentUnAssignedAdapter;
    private AgentAssignedAdapter agentAssignedAdapter;
    private FrameLayout flClientDetail;
    private HomeAgentPresenter homeAgentPresenter;
    /**
     * Tells onDataUpdated which list to hide and rebuild first; onAgnetHomeChanged sets it before
     * the refresh.
     */
    private boolean isFromUnAssigned;

    public MyHomeAgentFragment() {

    }

    public static MyHomeAgentFragment newInstance() {
        return new MyHomeAgentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeAgentPresenter = new HomeAgentPresenter(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_home_agent, container, false);
        // Replaces the presenter made in onCreate, so each view creation gets a new presenter
        // bound to this fragment.
        homeAgentPresenter = new HomeAgentPresenter(this);


        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        // The toolbar belongs to the activity, which must be an AppCompatActivity whose layout has
        // toolbar and toolbar_title; the title is also made non-clickable here.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);

        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("My Home");
        toolbar_title.setBackgroundResource(android.R.color.transparent);
        toolbar.findViewById(R.id.toolbar_title).setClickable(false);
        toolbar.findViewById(R.id.toolbar_title).setEnabled(false);
        setHasOptionsMenu(true);
        // This empty placeholder keeps tab clicks before the first response from touching a null
        // homeData. onClick still checks each list for null.
        homeData = new GetMyHomeResp.DataBean();

        bindViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resetting the tab styling to unassigned only changes the headers; list visibility stays
        // as the last callback left it.
        showUnAssignedValues();
        // This fetch runs on every resume, without a progress dialog. On first display it follows
        // the fetch that bindViews started, so the presenter is asked twice.
        if (ConnectionDetector.isConnectingToInternet(getContext())) {
            Log.e(TAG, "onResume: Home agent");
            homeAgentPresenter.getHomeAgent();
        } else {
            doToast(getString(R.string.no_internet));
        }

    }

    private void bindViews(View view) {
        tvAssigned = view.findViewById(R.id.tv_my_home_assigned);
        tvUnassigned = view.findViewById(R.id.tv_my_home_unassigned);
        llAgentMyHome = view.findViewById(R.id.ll_agent_my_home);
        tvNoAgentData = view.findViewById(R.id.tv_no_agent_home_data_found);
        flClientDetail = view.findViewById(R.id.fl_agent_home_detail);
        rvAgentHomeListUnassigned = view.findViewById(R.id.rv_myHome_list_unassigned);
        rvAgentHomeListUnassigned.setLayoutManager(new LinearLayoutManager(getContext()));
        rvAgentAssigned = view.findViewById(R.id.rv_myHome_list_assigned);
        rvAgentAssigned.setLayoutManager(new LinearLayoutManager(getContext()));
        tvAssigned.setOnClickListener(this);
        tvUnassigned.setOnClickListener(this);

        // The first fetch shows a progress dialog, which whichever view callback arrives then
        // dismisses.
        if (ConnectionDetector.isConnectingToInternet(getContext())) {
            showProgressDialog();
            homeAgentPresenter.getHomeAgent();
        } else {
            doToast(getString(R.string.no_internet));
        }

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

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
     * Shared empty state: hides both lists and the detail frame, shows the message, and closes any
     * progress dialog.
     */
    @Override
    public void NoDataFound() {
        dismissProgressDialog();
        rvAgentHomeListUnassigned.setVisibility(View.GONE);
        rvAgentAssigned.setVisibility(View.GONE);
        flClientDetail.setVisibility(View.GONE);
        tvNoAgentData.setVisibility(View.VISIBLE);
    }

    @Override
    public void showClientQuote(int position) {
        dismissProgressDialog();
        rvAgentHomeListUnassigned.setVisibility(View.GONE);
        rvAgentAssigned.setVisibility(View.GONE);
        tvNoAgentData.setVisibility(View.GONE);
        flClientDetail.setVisibility(View.VISIBLE);
        MyHomeAgentClientDetailFragment homeAgentShowQuoteFragment = new MyHomeAgentClientDetailFragment(homeData, position, "unassign", MyHomeAgentFragment.this);
        // replace swaps out any detail fragment already in the frame; both modes use the same tag.
        getFragmentManager().beginTransaction().replace(R.id.fl_agent_home_detail, homeAgentShowQuoteFragment, "MyHomeAgentFragment").commit();


    }

    @Override
    public void showClientAssignQuote(int position) {
        dismissProgressDialog();
        rvAgentHomeListUnassigned.setVisibility(View.GONE);
        rvAgentAssigned.setVisibility(View.GONE);
        tvNoAgentData.setVisibility(View.GONE);
        flClientDetail.setVisibility(View.VISIBLE);
        // The mode "assign" makes the detail fragment read getAgentAssignHome at position and show
        // the quote controls.
        MyHomeAgentClientDetailFragment homeAgentAssignQuoteFragment = new MyHomeAgentClientDetailFragment(homeData, position, "assign", MyHomeAgentFragment.this);
        getFragmentManager().beginTransaction().replace(R.id.fl_agent_home_detail, homeAgentAssignQuoteFragment, "MyHomeAgentFragment").commit();

    }

    @Override
    public void setAdapterAgentHome(GetMyHomeResp.DataBean body) {
        dismissProgressDialog();
        homeData = body;
        // An empty unassigned list calls NoDataFound, which hides both lists; a full one after
        // that shows the unassigned list again.
        if (body.getUnAssign().size() > 0) {
            agentUnAssignedAdapter = new AgentUnAssignedAdapter(homeAgentPresenter, body.getUnAssign());
            rvAgentHomeListUnassigned.setAdapter(agentUnAssignedAdapter);
            if (tvNoAgentData.getVisibility() == View.VISIBLE) {
                tvNoAgentData.setVisibility(View.GONE);
                rvAgentHomeListUnassigned.setVisibility(View.VISIBLE);
            }
        } else {
            NoDataFound();
        }
        // The assigned adapter is filled, but its visibility is left as is. Example: with 0
        // unassigned and 3 assigned, NoDataFound hides both lists, yet the assigned adapter still
        // gets 3 rows, which show once the assigned tab is clicked.
        if (body.getAgentAssignHome().size() > 0) {
            agentAssignedAdapter = new AgentAssignedAdapter(homeAgentPresenter, body.getAgentAssignHome());
            rvAgentAssigned.setAdapter(agentAssignedAdapter);
        }
    }

    /**
     * Only styles the tab headers and sets the flag; onClick switches the lists.
     */
    private void showUnAssignedValues() {
        isUnAssignedSelected = true;
        tvUnassigned.setBackgroundResource(R.drawable.bg_selected_left);
        tvUnassigned.setTextColor(Color.WHITE);
        tvAssigned.setBackgroundResource(R.drawable.bg_un_selected_right);
        tvAssigned.setTextColor(getResources().getColor(R.color.colorAccent));
        llAgentMyHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_agent_background));
    }

    private void showAssignedValues() {
        isUnAssignedSelected = false;
        tvAssigned.setTextColor(Color.WHITE);
        tvAssigned.setBackgroundResource(R.drawable.bg_selected_right);
        tvUnassigned.setBackgroundResource(R.drawable.bg_unselected_left);

        tvUnassigned.setTextColor(getResources().getColor(R.color.colorAccent));
        llAgentMyHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_agent_background));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_my_home_assigned:

                showAssignedValues();
                // A null or empty list falls back to the empty message, so the detail frame and
                // the other list end up hidden either way.
                if (homeData.getAgentAssignHome() != null) {

                    if (homeData.getAgentAssignHome().size() > 0) {
                        tvNoAgentData.setVisibility(View.GONE);
                        rvAgentHomeListUnassigned.setVisibility(View.GONE);
                        flClientDetail.setVisibility(View.GONE);
                        rvAgentAssigned.setVisibility(View.VISIBLE);

                        // The adapter is rebuilt from homeData on every tab click, so it shows
                        // the latest fetched data.
                        agentAssignedAdapter = new AgentAssignedAdapter(homeAgentPresenter, homeData.getAgentAssignHome());
                        rvAgentAssigned.setAdapter(agentAssignedAdapter);
                    } else {
                        NoDataFound();
                    }
                } else {
                    NoDataFound();
                }
                break;
            case R.id.tv_my_home_unassigned:
                showUnAssignedValues();
                if (homeData.getUnAssign() != null) {
                    if (homeData.getUnAssign().size() > 0) {
                        tvNoAgentData.setVisibility(View.GONE);

                        rvAgentAssigned.setVisibility(View.GONE);
                        flClientDetail.setVisibility(View.GONE);
                        rvAgentHomeListUnassigned.setVisibility(View.VISIBLE);
                        agentUnAssignedAdapter = new AgentUnAssignedAdapter(homeAgentPresenter, homeData.getUnAssign());
                        rvAgentHomeListUnassigned.setAdapter(agentUnAssignedAdapter);
                    } else {
                        NoDataFound();
                    }
                } else {
                    NoDataFound();
                }

                break;
        }
    }

    /**
     * Called from the detail fragment's successQuoted and successUnAssigned. Hides the detail
     * frame at once; without a connection only a toast shows, and the lists, hidden when the
     * detail opened, stay hidden.
     */
    @Override
    public void onAgnetHomeChanged(boolean isFromUnAssigned) {

        this.isFromUnAssigned = isFromUnAssigned;
        flClientDetail.setVisibility(View.GONE);
        if (ConnectionDetector.isConnectingToInternet(getContext())) {
            showProgressDialog();
            homeAgentPresenter.updateHomeAgent();
        } else {
            doToast(getString(R.string.no_internet));
        }


    }

    @Override
    public void onDataUpdated(GetMyHomeResp.DataBean body) {


        // Example: after an unassign leaves 0 unassigned and 2 assigned rows, the unassigned list
        // is hidden and rebuilt empty, and the assigned list shows 2 rows. With 0 assigned,
        // NoDataFound shows the message instead. Tab styling is not changed here.
        if (isFromUnAssigned) {
            homeData = body;
            dismissProgressDialog();

            rvAgentHomeListUnassigned.setVisibility(View.GONE);

            agentUnAssignedAdapter = new AgentUnAssignedAdapter(homeAgentPresenter, body.getUnAssign());
            rvAgentHomeListUnassigned.setAdapter(agentUnAssignedAdapter);

            if (body.getAgentAssignHome().size() > 0) {
                rvAgentAssigned.setVisibility(View.VISIBLE);
                agentAssignedAdapter = new AgentAssignedAdapter(homeAgentPresenter, body.getAgentAssignHome());
                rvAgentAssigned.setAdapter(agentAssignedAdapter);
            } else {
                NoDataFound();
            }

        } else {
            // The mirror case: the assigned list is hidden and rebuilt, and the unassigned list is
            // shown if it still has rows.
            homeData = body;
            dismissProgressDialog();
            rvAgentAssigned.setVisibility(View.GONE);

            agentAssignedAdapter = new AgentAssignedAdapter(homeAgentPresenter, body.getAgentAssignHome());
            rvAgentAssigned.setAdapter(agentAssignedAdapter);

            if (body.getUnAssign().size() > 0) {
                rvAgentHomeListUnassigned.setVisibility(View.VISIBLE);
                agentUnAssignedAdapter = new AgentUnAssignedAdapter(homeAgentPresenter, body.getUnAssign());
                rvAgentHomeListUnassigned.setAdapter(agentUnAssignedAdapter);
            } else {
                NoDataFound();
            }

        }
    }

    @Override
    public void onDataUpdateFailed() {
        dismissProgressDialog();

    }
}
