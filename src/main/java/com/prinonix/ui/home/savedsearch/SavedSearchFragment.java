/*
 * Shows a saved-search screen: a text box whose typed text filters earlier queries, which are
 * stored as a string set under "searchKey" in the default shared preferences, and a sticky-header
 * list of the agents and properties found for a query. Pressing the keyboard's search action adds
 * the query to that set, hides the suggestions and keyboard, shows a progress dialog and asks the
 * presenter to search. Tapping a suggestion does the same but does not save the query again. The
 * presenter answers through onSuccResult or onFailureResult, which dismiss the dialog and switch
 * between the result list and the empty-result text. onCreateView must run before any of these,
 * because it creates the presenter, preferences and views they all use.
 */
package com.prinonix.ui.home.savedsearch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prinonix.R;
import com.prinonix.model.response.SearchAgentAndPropertyResp;
import com.prinonix.ui.base.BaseFragment;
import com.prinonix.widget.INXTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SavedSearchFragment extends BaseFragment implements ISavedSearchView, SearchPrefResultAdapter.OnSearchItemClickListner {
    /**
     * Saved queries used as suggestions; it is read from preferences when the view is built and is
     * replaced by a fresh copy on each submit.
     */
    HashSet<String> prefList;
    SharedPreferences sharedPreferences;
    /**
     * One list that is cleared and refilled on every keystroke with the suggestions that match.
     */
    List<String> suggessionList;
    private TextView tvNoDataFound;
    private INXTextView tvNoAgentsFound;
    private StickyListHeadersListView listAgentProperty;
    private INXTextView tvNoPropertiesFound;
    private PropertyAgentAdapter propertyAgentAdapter;
    /**
     * The last successful result, kept so onFailureResult can tell whether results are already on
     * screen; it stays null until the first success.
     */
    private SearchAgentAndPropertyResp.DataBean dataBean;
    private EditText searchView;
    private RecyclerView rvSearchPrefResult;
    /**
     * Empty fallback passed to getStringSet; each submitted query is also added here, so a read
     * that finds no stored set still returns this session's queries.
     */
    private HashSet<String> mySearchResult;
    private SavedSearchPresenter savedSearchPresenter;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private static final String TAG = "SavedSearchFragment";
    private String mParam1;
    private String mParam2;
    private List<SearchAgentAndPropertyResp.DataBean.AgentBean> sharedPreferenceAgentresponse;

    public SavedSearchFragment() {
    }

    /**
     * Both strings go into the argument bundle, and onCreate reads them back from it.
     */
    public static SavedSearchFragment newInstance(String param1, String param2) {
        SavedSearchFragment fragment = new SavedSearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saved_search, container, false);
        savedSearchPresenter = new SavedSearchPresenter(this);
        tvNoDataFound = view.findViewById(R.id.tv_agent_prop_no_data);
        listAgentProperty = view.findViewById(R.id.list_saved_search);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        Toolbar mToolbar = getActivity().findViewById(R.id.toolbar);
        TextView title = mToolbar.findViewById(R.id.toolbar_title);
        // The shared toolbar title gets a transparent background and is made non-clickable and
        // disabled, so taps on it do nothing here.
        title.setBackgroundResource(android.R.color.transparent);
        mToolbar.findViewById(R.id.toolbar_title).setClickable(false);
        mToolbar.findViewById(R.id.toolbar_title).setEnabled(false);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        mySearchResult = new HashSet<>();
        prefList = new HashSet<>();
        suggessionList = new ArrayList<>();
        // Falls back to the empty mySearchResult when nothing is saved yet; this set is only read
        // here, and the submit path writes a copy instead.
        prefList = (HashSet<String>) sharedPreferences.getStringSet("searchKey", mySearchResult);
        title.setText("Saved Searches");
        setHasOptionsMenu(true);
        // Must come after prefList is loaded, because the first suggestion adapter is built from
        // it.
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        rvSearchPrefResult = view.findViewById(R.id.rv_search_pref_result);
        rvSearchPrefResult.setLayoutManager(new LinearLayoutManager(getContext()));
        // At first every saved query is listed, in the set's iteration order.
        SearchPrefResultAdapter searchPrefResultAdapter = new SearchPrefResultAdapter(this, new ArrayList<String>(prefList));
        rvSearchPrefResult.setAdapter(searchPrefResultAdapter);
        searchView = view.findViewById(R.id.search);

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit shows the suggestions again; onSearchItemClicked hides them after its
                // setText, so they stay hidden there.
                rvSearchPrefResult.setVisibility(View.VISIBLE);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The match ignores case and looks for the whole text anywhere in a query: typing
                // "par" keeps "Paris flat" and "Spark" but drops "Rome". An empty box keeps every
                // query.
                String searchString = searchView.getText().toString();
                suggessionList.clear();
                for (String suggession : prefList) {
                    if (suggession.toLowerCase().contains(searchString.toLowerCase())) {
                        suggessionList.add(suggession);
                    }
                }

                // A new adapter is set on each keystroke, but it wraps the same suggessionList
                // instance.
                SearchPrefResultAdapter adapter = new SearchPrefResultAdapter(SavedSearchFragment.this, suggessionList);
                rvSearchPrefResult.setAdapter(adapter);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is handled; any other action returns false and gets the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(searchView.getText().toString())) {

                        String search = searchView.getText().toString();

                        // Kept in the fallback set too, so a later read with no stored value still
                        // includes this query.
                        mySearchResult.add(search);
                        // Work on a copy: the set returned by getStringSet must not be modified in place
                        prefList = new HashSet<String>(sharedPreferences.getStringSet("searchKey",mySearchResult));
                        // Because prefList is a set, saving a query twice changes nothing, but
                        // queries that differ only in case are stored as separate entries.
                        prefList.add(search);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putStringSet("searchKey",prefList);
                        // commit writes synchronously, so the query is saved before the search
                        // starts.
                        editor.commit();
                        rvSearchPrefResult.setVisibility(View.GONE);
                        // An empty adapter clears the suggestions until the next keystroke builds
                        // them again.
                        rvSearchPrefResult.setAdapter(new SearchPrefResultAdapter(SavedSearchFragment.this,new ArrayList<String>()));

                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                        showProgressDialog();
                        // The query is saved exactly as typed but is searched in lower case.
                        savedSearchPresenter.findAgentAndProperty(search.toLowerCase());
                        handled = true;
                    } else {
                        Toast.makeText(getActivity(), "Enter text to search", Toast.LENGTH_SHORT).show();
                    }
                }
                return handled;
            }
        });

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
        // A search still running would report to this detached screen, where getActivity() is
        // null.
        savedSearchPresenter.cancelSearch();
    }

    @Override
    public void onFailureResult() {
        dismissProgressDialog();
        // When no search has succeeded yet there are no results to keep, so the views are left as
        // they are.
        if (dataBean == null) {
            return;
        }
        // If earlier results are showing, they stay visible and a retry toast appears; if that
        // result was empty, the empty-result text is shown.
        if ((dataBean.getAgent().size() + dataBean.getProperty().size()) > 0) {
            tvNoDataFound.setVisibility(View.GONE);
            listAgentProperty.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
        } else {
            listAgentProperty.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccResult(SearchAgentAndPropertyResp.DataBean dataBean) {
        dismissProgressDialog();
        // Stored before the size check, so a later failure sees this result even when it is empty.
        this.dataBean = dataBean;
        // Results count as empty only when both the property list and the agent list have no
        // entries.
        if ((dataBean.getProperty().size() + dataBean.getAgent().size()) > 0) {
            tvNoDataFound.setVisibility(View.GONE);
            listAgentProperty.setVisibility(View.VISIBLE);
            propertyAgentAdapter = new PropertyAgentAdapter(getActivity(), dataBean);
            listAgentProperty.setAdapter(propertyAgentAdapter);
        } else {
            listAgentProperty.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSearchItemClicked(String search) {
        // setText fires the text watcher, which shows and refilters the suggestions, so the hide
        // below must come after it.
        searchView.setText(search);
        searchView.setSelection(search.length());
        rvSearchPrefResult.setVisibility(View.GONE);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        showProgressDialog();
        savedSearchPresenter.findAgentAndProperty(search.toLowerCase());
    }
}
