/*
 * Shows a searchable three-column grid of agents and turns the host toolbar's title into a sign-up
 * shortcut for users who are not yet agents. onCreateView styles that title, creates a
 * FindAgentPresenter with this fragment as its view, and calls bindViews, which sets up the grid
 * and search box. When online, bindViews opens a progress dialog and asks the presenter for all
 * agents. The list comes back through showAgents, which drops the logged-in agent and installs a
 * FindAnAgentGridAdapter, or through showNoAgentView, and both close the dialog. Typing in the
 * search box drives the adapter's filter, while setAgentImage draws a rounded picture and
 * onItemClick opens one agent's detail screen.
 */
package com.prinonix.ui.home.agents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.prinonix.R;
import com.prinonix.model.response.GetAllAgentsResp;
import com.prinonix.model.response.SearchAgentAndPropertyResp;
import com.prinonix.ui.base.BaseFragment;
import com.prinonix.ui.signup.SignUpActivity;
import com.prinonix.util.CommonMethods;
import com.prinonix.util.ConnectionDetector;
import com.prinonix.util.PrefKey;
import com.prinonix.widget.INXTextView;

import java.util.ArrayList;
import java.util.List;

public class FindAnAgentFragment extends BaseFragment implements IFindAgent, View.OnClickListener {

    private static final String  TAG=FindAnAgentFragment.class.getSimpleName();
    FindAgentPresenter findAgentPresenter;
    private SearchView searchView;

    /**
     * Bundle key under which newInstance stores its argument.
     */
    private static final String ARG_PARAM1 = "param1";
    private Context mContaxt;


    private RecyclerView gridViewAgent;
    private FindAnAgentGridAdapter agentGridAdapter;
    private INXTextView tvNoAgents;

    public FindAnAgentFragment() {
        // Required empty public constructor
    }

    /**
     * Static, so the value from the latest newInstance call is shared by every instance of this
     * fragment.
     */
    private static String strData;


    public static FindAnAgentFragment newInstance(String param1) {
        FindAnAgentFragment fragment = new FindAnAgentFragment();
        fragment.setData(param1);
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);

        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Scales by densityDpi / 160 (DENSITY_DEFAULT); for example 8 dp on a 480 dpi screen gives 8 ×
     * 3 = 24 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though bindViews later
        // focuses the search field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Needed for the framework to call onPrepareOptionsMenu on this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_find_an_agent, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        // The toolbar belongs to the activity's layout, not this fragment's view, so the host must
        // contain R.id.toolbar with an R.id.toolbar_title inside it.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        TextView tv=toolbar.findViewById(R.id.toolbar_title);
        // A logged-in user whose is_agent flag is "1" gets a disabled, accent-coloured label; a
        // non-agent or a missing user gets the clickable rounded sign-up button.
        if(CommonMethods.getUser_resp()!=null) {
            if (CommonMethods.getUser_resp().getData().getIs_agent().equals("1")) {
                tv.setText("Already a Movil Agent");
                tv.setBackgroundResource(R.color.colorAccent);
                toolbar.findViewById(R.id.toolbar_title).setClickable(false);
                toolbar.findViewById(R.id.toolbar_title).setEnabled(false);
            } else {

                tv.setText("Become a Movil Agent");
                tv.setBackgroundResource(R.drawable.rounded_background);
                toolbar.findViewById(R.id.toolbar_title).setClickable(true);
                toolbar.findViewById(R.id.toolbar_title).setEnabled(true);
            }
        }
        else {
            tv.setText("Become a Movil Agent");
            tv.setBackgroundResource(R.drawable.rounded_background);
            toolbar.findViewById(R.id.toolbar_title).setClickable(true);
            toolbar.findViewById(R.id.toolbar_title).setEnabled(true);
        }
        // For agents the title was disabled above, so this listener does not fire for them; for
        // everyone else it opens SignUpActivity with the becomeAgent extra set to "1".
        toolbar.findViewById(R.id.toolbar_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(getActivity(), SignUpActivity.class).putExtra(PrefKey.becomeAgent, "1"));
                    getActivity().overridePendingTransition(R.anim.bottom_out, R.anim.top_in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Must be created before bindViews, which calls findAgentPresenter.showAllAgents.
        findAgentPresenter=new FindAgentPresenter(this);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        searchView=view.findViewById(R.id.search);

        // Posted so it runs after the rest of bindViews, including setIconified(false) and
        // requestFocusFromTouch, so its clearFocus calls undo the focus requested there. Errors
        // are caught, for example if the fragment has lost its activity by the time the post runs.
        searchView.postDelayed(new Runnable() {
            @Override public void run() {

            try {
                EditText searchEditText = searchView.findViewById(R.id.search_src_text);
                searchEditText.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                searchEditText.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                searchEditText.setTextSize(16);
                searchView.setGravity(Gravity.CENTER);
                searchEditText.clearFocus();
                searchView.clearFocus();

            }catch(Exception e){
                e.printStackTrace();
            }
            } },1 );
        gridViewAgent=view.findViewById(R.id.grid_find_agent);
        tvNoAgents=view.findViewById(R.id.tv_findagent_no_agents);

        // Three columns per row.
        GridLayoutManager layoutManager=new GridLayoutManager(getContext(),3);
        gridViewAgent.setLayoutManager(layoutManager);
        gridViewAgent.setHasFixedSize(true);
        // Offline, only a toast appears: no request is made, the grid stays empty, and
        // agentGridAdapter stays null.
        if (ConnectionDetector.isConnectingToInternet(getActivity())) {
            showProgressDialog();
            findAgentPresenter.showAllAgents();
        } else {
            doToast(getString(R.string.no_internet));
        }

        // Expands the search field rather than showing just an icon.
        searchView.setIconified(false);
        searchView.setQueryHint("Search by Name");
        searchView.requestFocusFromTouch();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting only hides the keyboard; filtering already happened as the text
                // changed, and returning false leaves the SearchView's default handling in place.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // The adapter exists only after showAgents, so text typed earlier is ignored.
                // Filter runs the match off the main thread and publishes the result back on it.
                if(agentGridAdapter!=null) {
                    agentGridAdapter.getFilter().filter(query);
                }

                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);


    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the Intent built in onItemClick.
        this.mContaxt=context;
    }
    @Override public void onDetach() {
        super.onDetach();
    }
    @Override
    public void onClick(View v) {

    }

    @Override
    public void updateUI(SearchAgentAndPropertyResp.DataBean dataBean) {

    }

    @Override
    public void showAgents(List<GetAllAgentsResp.DataBean> dataBeans) {
        dismissProgressDialog();
        // A logged-in agent does not see themselves in the list
        if(CommonMethods.getUser_resp()!=null&&CommonMethods.getUser_resp().getData().getIs_agent().equals("1")){
            // Matches are collected first and removed afterwards, because removing from dataBeans
            // inside the for-each would throw ConcurrentModificationException. The list passed in
            // is changed in place, and each bean id must be a numeric string for parseInt.
            List<GetAllAgentsResp.DataBean>deletedBeans=new ArrayList<>(1);
            for (GetAllAgentsResp.DataBean bean : dataBeans) {
                if((CommonMethods.getUser_resp()!=null&&Integer.parseInt(bean.getId())==CommonMethods.getUser_resp().getData().getId())){
                    deletedBeans.add(bean);
                }
            }
            dataBeans.removeAll(deletedBeans);
        }

        // A new adapter is built on every call, so it starts on the full list whatever text is in
        // the search box.
        agentGridAdapter=new FindAnAgentGridAdapter(findAgentPresenter,dataBeans);
        gridViewAgent.setAdapter(agentGridAdapter);
    }

    /**
     * Closes the progress dialog opened in bindViews and shows the empty-state text in place of
     * the grid.
     */
    @Override
    public void showNoAgentView() {
        dismissProgressDialog();
        // Hides the grid so only the empty-state text is shown.
        gridViewAgent.setVisibility(View.GONE);

        tvNoAgents.setVisibility(View.VISIBLE);
    }

    @Override
    public void setAgentImage(String img_url,  final ImageView imgProfile) {

        // Loads the URL as a centre-cropped bitmap, with the agent_user drawable shown while
        // loading.
        Glide.with(this).load(img_url).asBitmap().centerCrop().placeholder(R.drawable.agent_user).into(new BitmapImageViewTarget(imgProfile) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                // Rounds the corners by 8 dp, which is 24 px on a 480 dpi screen.
                circularBitmapDrawable.setCornerRadius(convertDpToPixel(8,getActivity()));
                imgProfile.setImageDrawable(circularBitmapDrawable);
            }
        });
    }

    @Override
    public void onItemClick( int pos ,List<GetAllAgentsResp.DataBean> dataBeans) {
        // pos indexes the list handed over with it, which is the adapter's current, possibly
        // filtered, list. The chosen agent is passed to AgentDetailActivity as Gson JSON under the
        // "agentData" extra.
        String json = new Gson().toJson(dataBeans.get(pos));
        startActivity(new Intent(mContaxt,AgentDetailActivity.class).putExtra("agentData",json));
    }

    public void setData(String data) {
        this.strData=data;
    }

    interface OnFragmentInteractionListener {
    }
}
