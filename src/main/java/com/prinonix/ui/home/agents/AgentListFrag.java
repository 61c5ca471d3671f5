/*
 * Grid screen listing every agent, built on the presenter and async pair in this package.
 * onCreateView sets up the toolbar title action and creates an AgentPresenter, then bindData shows
 * a progress dialog and starts the fetch. The result returns to this fragment through IAgentView
 * as showAgents or showNoAgentView, and each of those dismisses the dialog. The adapter routes
 * picture loads and taps back through the presenter to setAgentImage and onItemClick; onItemClick
 * opens AgentDetailActivity with the tapped agent as JSON.
 */
package com.prinonix.ui.home.agents;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.prinonix.R;
import com.prinonix.model.response.GetAllAgentsResp;
import com.prinonix.ui.base.BaseFragment;
import com.prinonix.ui.signup.SignUpActivity;
import com.prinonix.util.CommonMethods;
import com.prinonix.util.PrefKey;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AgentListFrag#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AgentListFrag extends BaseFragment implements IAgentView {

    private static final String TAG="AgentListFrag";
    private String mParam1;

    private static final String ARG_PARAM1 = "param1";

    private Context _context;

    /**
     * Static, so one value is shared by every instance of this fragment; setData writes this
     * class-wide field.
     */
    private static String strData;
    private AgentPresenter agentPresenter;
    private RecyclerView gridViewAgent;
    private TextView tvNoAgents;


    public AgentListFrag() {
    }

    /**
     * param1 goes into the arguments bundle, which the framework keeps when it recreates the
     * fragment, and onCreate reads it back into mParam1.
     */
    public static AgentListFrag newInstance(String param1) {
        AgentListFrag fragment = new AgentListFrag();
        fragment.setData(strData);
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public void setData(String strData){
        AgentListFrag.strData = strData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);

        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept for building the GridLayoutManager in bindData, which runs from
        // onCreateView after attachment.
        _context=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_agent_list, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().show();

        // Looked up in the host activity's layout rather than the fragment's view, since the
        // toolbar belongs to the activity.
        Toolbar toolbar=getActivity().findViewById(R.id.toolbar);

        // The toolbar title opens sign-up in become-agent mode. It is enabled for users whose
        // is_agent flag is "0" and when no user response is stored, and it is disabled for agents.
        if(CommonMethods.getUser_resp()!=null)
        {
            Log.e(TAG, "onCreateView: clickable" );
            if(CommonMethods.getUser_resp().getData().getIs_agent().equals("0"))
            {
                toolbar.findViewById(R.id.toolbar_title).setClickable(true);
                toolbar.findViewById(R.id.toolbar_title).setEnabled(true);
            }else{
                toolbar.findViewById(R.id.toolbar_title).setClickable(false);
                toolbar.findViewById(R.id.toolbar_title).setEnabled(false);
            }
        }
        else{
            Log.e(TAG, "onCreateView:not clickable" );
            toolbar.findViewById(R.id.toolbar_title).setClickable(true);
            toolbar.findViewById(R.id.toolbar_title).setEnabled(true);
        }




        toolbar.findViewById(R.id.toolbar_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SignUpActivity.class)
                        .putExtra(PrefKey.becomeAgent,"1"));
            }
        });


        // Must exist before bindData runs, because bindData calls into it.
        agentPresenter=new AgentPresenter(this);
        gridViewAgent=view.findViewById(R.id.grid_agent);
        tvNoAgents=view.findViewById(R.id.tv_no_agents);

        bindData();

        return view;
    }


    /**
     * The progress dialog shown here stays up until the presenter calls back into showAgents or
     * showNoAgentView.
     */
    public void bindData()
    {
        //new GridView
        GridLayoutManager glm= new GridLayoutManager(_context,3);
        // The manager lays cells out in three columns. setHasFixedSize tells RecyclerView that
        // changes to its items won't change its own size.
        gridViewAgent.setLayoutManager(glm);
        gridViewAgent.setHasFixedSize(true);

        //Progress bar
        showProgressDialog();
        //show agent data
        agentPresenter.showAllAgents();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onItemClick(int position, List<GetAllAgentsResp.DataBean> dataBean) {
        // The tapped agent travels as a JSON string under the "agentData" key, which
        // AgentDetailActivity parses back with Gson.
        String  agentDetailedData=new Gson().toJson(dataBean.get(position));
        startActivity(new Intent(getActivity(), AgentDetailActivity.class)
                .putExtra("agentData",agentDetailedData));

    }

    @Override
    public void setAgentImage(String url, final ImageView imgProfile) {

        Glide.with(this)
                .load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.agent_user)
                .into(new BitmapImageViewTarget(imgProfile){
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        // A 30-pixel corner radius, larger than the 16 used on the detail screen.
                        circularBitmapDrawable.setCornerRadius(30);
                        imgProfile.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public void showAgents(List<GetAllAgentsResp.DataBean> dataBean) {

        dismissProgressDialog();
        // A fresh adapter is built for each result, so a later fetch replaces the grid's contents
        // rather than adding to them.
        AgentGridAdapter adapter=new AgentGridAdapter(agentPresenter,dataBean);
        gridViewAgent.setAdapter(adapter);
    }

    @Override
    public void showNoAgentView() {
        dismissProgressDialog();
        // Reached both when the data is null and on any failure, so the user sees the same empty
        // state in either case.
        gridViewAgent.setVisibility(View.GONE);
        tvNoAgents.setVisibility(View.VISIBLE);
    }

}
