/*
 * Shows a list of property listings parsed from JSON and lets the user reorder it by price, area
 * or listing date, or go back to the order it was received in. Data arrives either from the
 * fragment arguments in onCreate or from a broadcast whose receiver parses
 * HomeActivity.strGetListing again. Both paths fill originalList (received order) and sortedList
 * (displayed, sortable order), then call bindData, which attaches the adapter over sortedList and
 * builds the three comparators. Sort taps therefore only work once bindData has run, which the
 * adapter-null checks in onClick enforce. Row taps and image loads come back through
 * PropertyPresenter to onItemClick and setAgentImage.
 */
package com.prinonix.ui.home.properties;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.prinonix.R;
import com.prinonix.model.response.GetListingResp;
import com.prinonix.model.response.PropertyBean;
import com.prinonix.ui.base.BaseFragment;
import com.prinonix.ui.home.HomeActivity;
import com.prinonix.ui.home.moreinfo.MoreInfoActivity;
import com.prinonix.ui.home.properties.propertyDetail.PropertyDetailActivity;
import com.prinonix.util.ConnectionDetector;
import com.prinonix.widget.INXTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PropertyListFrag extends BaseFragment implements IPropertiesView, View.OnClickListener {

    /**
     * ARG_PARAM1 carries the listing JSON that onCreate parses.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so every instance of this fragment shares it and the latest parse from onCreate or
     * the receiver wins; an instance created without arguments still sees a response parsed
     * earlier.
     */
    private static GetListingResp getListingResp;
    /**
     * Pattern used by getDateTime; only the leading date part of a listing date is read.
     */
    private static final String defaultDateFormat = "yyyy-MM-dd";

    private TextView tvSort, tvSortOption1, tvSortOption2, tvSortOption3,
            tvSortOption4, tvSortOption5, tvReset;
    private LinearLayout linearSort, llSortOptions, llMainList;
    private PropertyPresenter propertyPresenter;
    private Context _context;
    private PropertylistAdapter propertylistAdapter;
    private RecyclerView rvPropertylist;

    private String strData;
    private static final String TAG = "PropertyListFrag";
    private INXTextView tvNoProperty;
    private INXTextView tvTotalProperties;
    private ImageButton ibMapLegend;
    /**
     * Starts true because the sort options panel is hidden when the view is first shown.
     */
    boolean isSortHidden = true;

    /**
     * The three comparators stay null until bindData runs.
     */
    private Comparator<PropertyBean> priceComparator;
    private Comparator<PropertyBean> sqfeetComparator;
    private Comparator<PropertyBean> dateComparator;

    /**
     * sortedList is the list the adapter displays and the sort options reorder in place;
     * originalList keeps the received order so reset can restore it.
     */
    private List<PropertyBean> sortedList = new ArrayList<>();
    private List<PropertyBean> originalList = new ArrayList<>();

    public PropertyListFrag() {
    }

    public PropertyListFrag(String strData) {
        this.strData = strData;
    }

    /**
     * Arguments in a Bundle survive fragment recreation, so onCreate can parse the JSON again
     * after the system rebuilds the fragment.
     */
    public static PropertyListFrag newInstance(String param1, String param2) {
        PropertyListFrag fragment = new PropertyListFrag();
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
            String propertyListData = getArguments().getString(ARG_PARAM1);
            // Gson returns null for a null JSON string, so a missing argument leaves both lists
            // untouched.
            getListingResp = new Gson().fromJson(propertyListData, GetListingResp.class);
            if (getListingResp != null) {
                // Both lists start with the same elements; sorting later changes only sortedList's
                // order.
                originalList.clear();
                originalList.addAll(getListingResp.getData().getProperty());
                sortedList.clear();
                sortedList.addAll(getListingResp.getData().getProperty());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for registering the receiver, building the adapter and unregistering in
        // onDestroyView.
        _context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_property_list, container,
                false);
        rvPropertylist = view.findViewById(R.id.rv_property_list);
        linearSort = view.findViewById(R.id.linearSort);

        tvReset = view.findViewById(R.id.tv_reset_property);
        tvSort = view.findViewById(R.id.tv_sort);
        tvTotalProperties = view.findViewById(R.id.tv_total_properties);
        llSortOptions = view.findViewById(R.id.ll_sort_options);
        linearSort.setOnClickListener(this);
        propertyPresenter = new PropertyPresenter(this);
        tvNoProperty = view.findViewById(R.id.tv_no_property);
        ibMapLegend = view.findViewById(R.id.ibMapLegend);
        ibMapLegend.setOnClickListener(this);
        llMainList = view.findViewById(R.id.ll_property_list_main);
        // The toolbar belongs to the host activity, so its title background is changed on the
        // activity's view, not this fragment's.
        View toolbar = getActivity().findViewById(R.id.toolbar);
        View textView = toolbar.findViewById(R.id.toolbar_title);
        textView.setBackgroundResource(R.color.colorAccent);
        // The action is the app package name plus ".GetListing"; this registration is undone in
        // onDestroyView, so each created view registers exactly once.
        _context.registerReceiver(myReceiver,
                new IntentFilter(_context.getApplicationContext().getPackageName()+".GetListing"));

        // When offline only a toast is shown: bindData is not called, so the sort and reset taps
        // return early through their adapter-null checks.
        if (ConnectionDetector.isConnectingToInternet(getContext())) {
            if (getListingResp != null) {
                // The list is shown only when data is present and has at least one property;
                // otherwise the empty-state text replaces the list, sort bar and count.
                if (getListingResp.getData() != null &&
                        getListingResp.getData().getProperty().size() > 0) {
                    llMainList.setVisibility(View.VISIBLE);
                    rvPropertylist.setVisibility(View.VISIBLE);
                    tvNoProperty.setVisibility(View.GONE);
                    linearSort.setVisibility(View.VISIBLE);
                    // For example, 12 properties show "Results 12".
                    tvTotalProperties.setText("Results " + getListingResp.getData().getProperty().size());
                    bindData();
                } else {
                    llMainList.setVisibility(View.GONE);
                    linearSort.setVisibility(View.GONE);
                    rvPropertylist.setVisibility(View.GONE);
                    tvNoProperty.setVisibility(View.VISIBLE);
                    tvTotalProperties.setVisibility(View.GONE);
                }
            } else {
                llMainList.setVisibility(View.GONE);
                linearSort.setVisibility(View.GONE);
                rvPropertylist.setVisibility(View.GONE);
                tvNoProperty.setVisibility(View.VISIBLE);
                tvTotalProperties.setVisibility(View.GONE);
            }
        } else {
            doToast(getString(R.string.no_internet));
        }


        // The sort option views get click listeners whatever the connection state; their handlers
        // check for the adapter themselves.
        tvSortOption1 = view.findViewById(R.id.tv_sort_price_high_to_low);
        tvSortOption2 = view.findViewById(R.id.tv_sort_price_low_to_high);
        tvSortOption3 = view.findViewById(R.id.tv_sort_date);
        tvSortOption4 = view.findViewById(R.id.tv_sort_sqfeet_high_to_low);
        tvSortOption5 = view.findViewById(R.id.tv_sort_sqfeet_low_to_high);

        tvSortOption1.setOnClickListener(this);
        tvSortOption2.setOnClickListener(this);
        tvSortOption3.setOnClickListener(this);
        tvSortOption4.setOnClickListener(this);
        tvSortOption5.setOnClickListener(this);
        tvReset.setOnClickListener(this);
        return view;
    }

    public void bindData() {
        // A new layout manager is set on every call, including repeat calls from the receiver.
        rvPropertylist.setLayoutManager(new LinearLayoutManager(_context));
        linearSort.setVisibility(View.VISIBLE);
        rvPropertylist.setHasFixedSize(true);
        rvPropertylist.setNestedScrollingEnabled(false);
        // The adapter keeps a reference to sortedList, so later calls on the same view only notify
        // it; a recreated view gets a new adapter. sortedList must be changed in place and never
        // reassigned.
        if (rvPropertylist.getAdapter() == null) {
            propertylistAdapter = new PropertylistAdapter(_context,
                    propertyPresenter, sortedList);
            rvPropertylist.setAdapter(propertylistAdapter);
        } else {
            propertylistAdapter.notifyDataSetChanged();
        }

        // Prices may carry a "k" (thousands) or "m" (millions) suffix
        priceComparator = new Comparator<PropertyBean>() {

            @Override
            public int compare(PropertyBean lhs, PropertyBean rhs) {
                // Example: "250k" parses as 250 × 1000 = 250000, "1.2m" as 1.2 × 1000000 =
                // 1200000, and "99000" as 99000; "k" is checked before "m". Any other non-numeric
                // text makes parseDouble throw NumberFormatException, which propagates out of
                // Collections.sort.
                return Double.compare(lhs.getLAskingPrice().contains("k") ? (Double.parseDouble(lhs.getLAskingPrice().replaceAll("k", "")) * 1000)
                        : (lhs.getLAskingPrice().contains("m") ? (Double.parseDouble(lhs.getLAskingPrice().replaceAll("m", "")) * 1000000)
                        : (Double.parseDouble(lhs.getLAskingPrice()))),
                        rhs.getLAskingPrice().contains("k") ? (Double.parseDouble(rhs.getLAskingPrice().replaceAll("k", "")) * 1000)
                                : (rhs.getLAskingPrice().contains("m") ? (Double.parseDouble(rhs.getLAskingPrice().replaceAll("m", "")) * 1000000)
                                : (Double.parseDouble(rhs.getLAskingPrice()))));
            }
        };

        sqfeetComparator = new Comparator<PropertyBean>() {

            @Override
            public int compare(PropertyBean lhs, PropertyBean rhs) {
                // Compares the values the adapter shows as "sf"; a null or empty value makes
                // parseDouble throw and aborts the sort.
                return Double.compare(Double.parseDouble(lhs.getLMDec1()), Double.parseDouble(rhs.getLMDec1()));
            }
        };

        dateComparator = new Comparator<PropertyBean>() {

            @Override
            public int compare(PropertyBean lhs, PropertyBean rhs) {
                // getDateTime returns null for an unparsable date, and compareTo then throws
                // NullPointerException.
                Date lhsDate = getDateTime(lhs.getLListingDate());
                Date rhsDate = getDateTime(rhs.getLListingDate());
                return lhsDate.compareTo(rhsDate);
            }
        };
    }

    /**
     * Parses the leading yyyy-MM-dd part of dateText and ignores trailing text such as a time. Returns
     * null when parsing fails. A new formatter per call means no SimpleDateFormat instance is
     * shared, and Locale.US keeps parsing independent of the device locale.
     */
    public Date getDateTime(String dateText) {
        SimpleDateFormat simpleFormatter;
        Date date = null;
        try {
            simpleFormatter = new SimpleDateFormat(defaultDateFormat, Locale.US);
            date = simpleFormatter.parse(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView so the receiver does not outlive the view
        // whose widgets it updates.
        _context.unregisterReceiver(myReceiver);
    }

    /**
     * Reads the listing JSON from the static HomeActivity.strGetListing, not from the intent, so
     * that string must be set before the broadcast is sent.
     */
    BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The action is compared case-insensitively against the same name used in the intent
            // filter.
            if (intent.getAction().equalsIgnoreCase(_context.getApplicationContext().getPackageName()+".GetListing")) {
                getListingResp = new Gson().fromJson(HomeActivity.strGetListing, GetListingResp.class);
                Log.e("Data", "property is" + HomeActivity.strGetListing);
                // A non-empty list refills both lists, which discards any earlier sort; reset then
                // returns to this new order.
                if (getListingResp.getData().getProperty().size() > 0) {
                    llMainList.setVisibility(View.VISIBLE);
                    rvPropertylist.setVisibility(View.VISIBLE);
                    tvNoProperty.setVisibility(View.GONE);

                    originalList.clear();
                    originalList.addAll(getListingResp.getData().getProperty());
                    sortedList.clear();
                    sortedList.addAll(getListingResp.getData().getProperty());

                    tvTotalProperties.setVisibility(View.VISIBLE);
                    tvTotalProperties.setText("Results " + getListingResp.getData().getProperty().size());
                    // On a view that already has an adapter, bindData only notifies it of the
                    // refilled sortedList.
                    bindData();
                } else {
                    // The empty branch hides the list but does not clear sortedList or
                    // originalList.
                    llMainList.setVisibility(View.GONE);
                    rvPropertylist.setVisibility(View.GONE);
                    tvNoProperty.setVisibility(View.VISIBLE);
                    tvTotalProperties.setVisibility(View.GONE);
                }
            } else {
                Log.e("onReceive: ", "null data");
            }
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface OnFragmentInteractionListener {
    }

    @Override
    public void onItemClick(int pos, List<PropertyBean> propertyBeen) {
        // The adapter was built over sortedList, so pos indexes the order the user currently sees;
        // the bean is passed to the detail screen as JSON in the "propertyData" extra.
        String propertyData = new Gson().toJson(sortedList.get(pos));
        startActivity(new Intent(getActivity(), PropertyDetailActivity.class)
                .putExtra("propertyData", propertyData));
    }

    @Override
    public void setAgentImage(String url, ImageView imgView) {
        // Glide.with(this) ties the load to this fragment's lifecycle; the placeholder shows until
        // the image arrives.
        Glide.with(this).load(url)
                .placeholder(R.drawable.placeholder_property).centerCrop()
                .crossFade().into(imgView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.linearSort:
                // Each tap shows the sort options when they are hidden and hides them when shown.
                if (isSortHidden) {
                    tvSort.setTextColor(getResources().getColor(
                            R.color.colorAccent));
                    llSortOptions.setVisibility(View.VISIBLE);
                    isSortHidden = false;
                } else {
                    tvSort.setTextColor(getResources().getColor(android.R.color.black));
                    llSortOptions.setVisibility(View.GONE);
                    isSortHidden = true;
                }
                break;

            case R.id.ibMapLegend:
                // Started from the activity, so REQUEST_MORE_INFO is delivered to the activity's
                // onActivityResult, not this fragment's.
                getActivity().startActivityForResult(new Intent(getActivity(), MoreInfoActivity.class), HomeActivity.REQUEST_MORE_INFO);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
                break;

            case R.id.tv_sort_sqfeet_high_to_low:
                // With no adapter, bindData has not run and the comparators are null, so the tap
                // is ignored.
                if (rvPropertylist.getAdapter() == null)
                    return;
                llSortOptions.setVisibility(View.GONE);
                // Sorting is local, but while offline the tap only shows a toast and leaves the
                // order unchanged.
                if (ConnectionDetector.isConnectingToInternet(getContext())) {
                    // Reversing the ascending area order puts the largest first: 1200, 900, 1500
                    // becomes 1500, 1200, 900.
                    Collections.sort(sortedList, Collections.reverseOrder(sqfeetComparator));
                    rvPropertylist.getAdapter().notifyDataSetChanged();
                } else {
                    doToast(getString(R.string.no_internet));
                }
                break;
            case R.id.tv_sort_sqfeet_low_to_high:
                if (rvPropertylist.getAdapter() == null)
                    return;
                llSortOptions.setVisibility(View.GONE);
                if (ConnectionDetector.isConnectingToInternet(getContext())) {
                    Collections.sort(sortedList, sqfeetComparator);
                    rvPropertylist.getAdapter().notifyDataSetChanged();
                } else {
                    doToast(getString(R.string.no_internet));
                }
                break;

            case R.id.tv_sort_price_low_to_high:
                if (rvPropertylist.getAdapter() == null)
                    return;
                llSortOptions.setVisibility(View.GONE);
                if (ConnectionDetector.isConnectingToInternet(getContext())) {
                    // Ascending by parsed price, so "250k" (250000) comes before "1.2m" (1200000).
                    Collections.sort(sortedList, priceComparator);
                    rvPropertylist.getAdapter().notifyDataSetChanged();
                } else {
                    doToast(getString(R.string.no_internet));
                }

                break;

            case R.id.tv_sort_price_high_to_low:
                if (rvPropertylist.getAdapter() == null)
                    return;
                llSortOptions.setVisibility(View.GONE);
                if (ConnectionDetector.isConnectingToInternet(getContext())) {
                    Collections.sort(sortedList, Collections.reverseOrder(priceComparator));
                    rvPropertylist.getAdapter().notifyDataSetChanged();
                } else {
                    doToast(getString(R.string.no_internet));
                }
                break;
            case R.id.tv_sort_date:
                if (rvPropertylist.getAdapter() == null)
                    return;
                llSortOptions.setVisibility(View.GONE);
                if (ConnectionDetector.isConnectingToInternet(getContext())) {
                    // Reversing the ascending date order lists the newest listing first.
                    Collections.sort(sortedList, Collections.reverseOrder(dateComparator));
                    rvPropertylist.getAdapter().notifyDataSetChanged();
                } else {
                    doToast(getString(R.string.no_internet));
                }
                break;
            case R.id.tv_reset_property:
                if (rvPropertylist.getAdapter() == null)
                    return;
                // Copies originalList back into sortedList in place; propertylistAdapter is the
                // adapter set on rvPropertylist, so notifying it redraws the restored order.
                if (getListingResp != null && getListingResp.getData().getProperty().size() > 0) {
                    sortedList.clear();
                    sortedList.addAll(originalList);
                    propertylistAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
