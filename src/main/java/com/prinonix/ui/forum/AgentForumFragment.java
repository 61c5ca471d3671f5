/*
 * Shows the agent forum listing with a search box, and opens CreateForumActivity from the
 * toolbar's create action. Listings are requested through AgentForumListingPresenter with the
 * signed-in user's id and the current search text. Results come back to setForumList, which builds
 * a new ForumListingAdapter. Fetches run when the view is built, when the search icon is tapped
 * and on every resume, and the fragment also shows the host activity's action bar and sets its
 * title.
 */
package com.prinonix.ui.forum;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prinonix.R;
import com.prinonix.model.response.AuthResp;
import com.prinonix.model.response.GetForumListingResp;
import com.prinonix.ui.base.BaseFragment;
import com.prinonix.util.CommonMethods;
import com.prinonix.util.ConnectionDetector;
import com.prinonix.widget.INXTextView;
import com.prinonix.widget.INXValidateEditText;

import java.util.List;

public class AgentForumFragment extends BaseFragment implements View.OnClickListener,
        IAgentForumListingView {

    private ImageView imgCreateForum;
    private RecyclerView rvAgentForumListing;
    private AgentForumListingPresenter forumListingPresenter;
    /**
     * Set in bindViews and read by onClick and onResume, so those rely on onCreateView having run.
     */
    private AuthResp authResp;
    private INXValidateEditText etForumSearchText;

    public AgentForumFragment() {
    }

    public static AgentForumFragment newInstance() {
        return new AgentForumFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forumListingPresenter = new AgentForumListingPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agent_forum, container, false);
        // Creates the presenter again, replacing the one built in onCreate; both report to this
        // fragment.
        forumListingPresenter = new AgentForumListingPresenter(this);

        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        // Reaches into the host activity's layout for the toolbar, so the host must contain
        // R.id.toolbar with a toolbar_title view and have a support action bar for the line above.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        INXTextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Agent Forum");

        toolbarTitle.setClickable(false);
        toolbarTitle.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        // Needed for onCreateOptionsMenu to be called, which adds the create action.
        setHasOptionsMenu(true);
        bindViews(view);
        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.forum_listing_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_create) {
            startActivity(new Intent(getActivity(), CreateForumActivity.class));
        }
        // Returns the superclass result even after starting CreateForumActivity, so the item is
        // still passed on.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    private void bindViews(View view) {
        INXTextView postIdea = view.findViewById(R.id.tv_post_idea);
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/OPTIMA.TTF");
        Typeface typeface = Typeface.create(font, Typeface.BOLD);
        postIdea.setTypeface(typeface);
        etForumSearchText = view.findViewById(R.id.et_forum_search_text);
        ImageView imgSearch = view.findViewById(R.id.img_forum_search_text);
        rvAgentForumListing = view.findViewById(R.id.rv_agent_forum_listing);
        authResp = CommonMethods.getUser_resp();
        // The first fetch uses the text of a freshly inflated search field.
        if (ConnectionDetector.isConnectingToInternet(getContext())) {
            showProgressDialog();
            forumListingPresenter.setListing(String.valueOf(authResp.getData().getId()), etForumSearchText.getText().toString());

        } else {
            doToast(getString(R.string.no_internet));
        }
        imgSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Search taps fetch with the box's current text; unlike bindViews and onResume, this path
        // shows no progress dialog and checks no connectivity.
        switch (v.getId()) {
            case R.id.img_forum_search_text:
                forumListingPresenter.setListing(String.valueOf(authResp.getData().getId()), etForumSearchText.getText().toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs right after the first onCreateView, so on first display the listing is
        // requested from both bindViews and here.
        if (ConnectionDetector.isConnectingToInternet(getContext())) {
            forumListingPresenter.setListing(String.valueOf(authResp.getData().getId()), etForumSearchText.getText().toString());
        } else {
            doToast(getString(R.string.no_internet));
        }
    }

    @Override
    public void setForumList(List<GetForumListingResp.DataBean> dataBeans) {
        dismissProgressDialog();
        // Each reply sets a layout manager and a new adapter, so the list shows only the latest
        // result. An empty result never reaches here; it goes to the presenter's onFailure
        // instead.
        rvAgentForumListing.setLayoutManager(new LinearLayoutManager(getContext()));
        ForumListingAdapter adapter = new ForumListingAdapter(getContext(), dataBeans);
        rvAgentForumListing.setAdapter(adapter);
    }

}
