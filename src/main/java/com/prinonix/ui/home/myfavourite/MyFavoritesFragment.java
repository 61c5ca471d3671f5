/*
 * Shows the user's saved favourite properties, read as a JSON array from stored preferences.
 * onCreate parses the stored text once into a list of PropertyBean; onCreateView shows the
 * activity's shared toolbar and retitles it; onViewCreated then either attaches a
 * FavouritePropertyListAdapter over that list or hides the list and shows the empty message. The
 * order matters because onViewCreated relies on the list that onCreate has already loaded.
 */
package com.prinonix.ui.home.myfavourite;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinonix.R;
import com.prinonix.model.response.PropertyBean;
import com.prinonix.ui.base.BaseFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyFavoritesFragment extends BaseFragment {

    private static final String TAG = "MyFavoritesFragment";

    /**
     * Fragments are recreated by the framework through this public no-argument constructor, so
     * setup has to stay in the lifecycle methods.
     */
    public MyFavoritesFragment() {
        Log.e(TAG, "MyFavoritesFragment:constructor ");
    }


    private TextView tvNoFavouriteList;
    private RecyclerView rvFavouriteList;
    private List<PropertyBean> favouriteListData;

    public static MyFavoritesFragment newInstance() {
        return new MyFavoritesFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the JSON stored under "favourite_property_detail" through BaseFragment.
        String favouriteJson = loadPref("favourite_property_detail");
            Log.d(TAG, "onCreate: " + favouriteJson);
            // The anonymous TypeToken subclass captures the generic ArrayList<PropertyBean> type,
            // which a plain class literal cannot express, so Gson builds PropertyBean elements.
            Type type = new TypeToken<ArrayList<PropertyBean>>() {}.getType();
            // Gson returns null for null or empty input, which onViewCreated treats as an empty
            // favourites list.
            favouriteListData = new Gson().fromJson(favouriteJson, type);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_favourite, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();

        // The toolbar belongs to the activity, not this fragment's view, so the title change below
        // affects the shared bar.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);

        Log.e(TAG, "onCreateView: ");
        //toolbar
        final TextView tvTitle = toolbar.findViewById(R.id.toolbar_title);
        // Clearing the background and disabling clicks make the shared title read as a plain label
        // on this screen.
        tvTitle.setBackgroundResource(android.R.color.transparent);
        toolbar.findViewById(R.id.toolbar_title).setClickable(false);
        toolbar.findViewById(R.id.toolbar_title).setEnabled(false);
        tvTitle.setText("My Favorites");
        //Enabling option menu
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvFavouriteList = view.findViewById(R.id.rvFavouriteList);
        rvFavouriteList.setLayoutManager(new LinearLayoutManager(getActivity()));
        tvNoFavouriteList = view.findViewById(R.id.tvNoFavouriteList);

        // Both a null list from missing preferences and an empty array show the no-favourites
        // message instead of the list.
        if (favouriteListData != null && favouriteListData.size() > 0) {
            tvNoFavouriteList.setVisibility(View.GONE);
            rvFavouriteList.setAdapter(new FavouritePropertyListAdapter(getActivity(), favouriteListData));
        } else {
            rvFavouriteList.setVisibility(View.GONE);
            tvNoFavouriteList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }
}
