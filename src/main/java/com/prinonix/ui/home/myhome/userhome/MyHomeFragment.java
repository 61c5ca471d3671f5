/*
 * Shows a map on which a non-agent user picks a home location, saves it to the server and then
 * requests a price quote for it. initViews reads the last known coordinates from preferences,
 * wires up the map, the place-search box and the buttons, and asks the presenter for the user's
 * saved home. The presenter reports back through the IMyHomeView callbacks, which switch panels
 * and buttons between four states (no home, home saved, quote requested, quote received) and
 * redraw the home marker. Several pieces of state are shared between the map listeners, the search
 * flow and the button handlers: currentLat/currentLong, homeId, canUpdate, isInitialStage and
 * addedMarkerList. Callbacks that call mMap directly need onMapReady to have run first.
 */
package com.prinonix.ui.home.myhome.userhome;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.prinonix.R;
import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.RequestQuoteforUserReq;
import com.prinonix.model.request.SaveMyHomeReq;
import com.prinonix.model.response.GetMyHomeResp;
import com.prinonix.model.response.GetUserHomeResp;
import com.prinonix.model.response.Place;
import com.prinonix.model.response.PlaceIdResp;
import com.prinonix.ui.base.BaseFragment;
import com.prinonix.util.CommonMethods;
import com.prinonix.util.ConnectionDetector;
import com.prinonix.util.PrefKey;
import com.prinonix.widget.INXButton;
import com.prinonix.widget.INXTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyHomeFragment extends BaseFragment implements OnMapReadyCallback, AdapterView.OnItemClickListener, IMyHomeView, View.OnClickListener, GoogleMap.OnMapLongClickListener {
    /**
     * Sent with both location-service calls: the autocomplete query and the
     * place-id-to-coordinates lookup.
     */
    private static final String API_KEY = "YOUR_PLACES_API_KEY";
    /**
     * The inflated layout of this instance. onCreateView detaches it from any old parent before
     * inflating again.
     */
    public View view;

    /**
     * Child fragment that hosts the map. initViews looks it up and asks it for the map
     * asynchronously, and onMapReady receives the result.
     */
    SupportMapFragment mapFragment;
    private static final String TAG = "MyHomeFragment";

    /**
     * currentLat/currentLong hold the point that set-home and update-home send. They come from
     * preferences at start-up, from the camera-change listener after every camera move, from a
     * long press in the initial stage, from the server's home in updateUIofUserHome, and from the
     * candidate marker in updateUI.
     */
    private Double currentLat;
    private Double currentLong;
    /**
     * True only while the server reports no home. It chooses the long-press branch: the initial
     * stage redraws the map with one fresh marker, and otherwise the candidate marker in
     * addedMarkerList is moved.
     */
    private boolean isInitialStage;
    /**
     * Server id of the saved home, taken from the home list or from updateUI's newId. It is sent
     * as id in quote and update requests, and initViews fetches the home only while it is null.
     */
    private String homeId;

    /**
     * A new presenter is built every time the view is created, and it replaces the previous one.
     */
    private MyHomePresenter presenter;
    private GoogleMap mMap;
    private CameraPosition cameraPosition;
    private INXButton btnRequestQuote;
    private INXButton btnSetHome;
    private INXButton btnUpdateMyHome;
    AutoCompleteTextView autoCompleteTextView;
    private EditText etContact;

    private INXButton btnReQuoteMyHome;
    private ImageView imgRemove;
    private LinearLayout llQuoteRequested;
    private LinearLayout llQuoteReceived;
    private List<GetMyHomeResp.DataBean.UserHomeBean> userPropertyEstimationData;
    /**
     * Starts true. disableQuoteRequest clears it, and so does a quote requested fewer than 30 days
     * ago. While it is false, search picks and long presses only show a toast. Nothing in this
     * class sets it back to true.
     */
    private boolean canUpdate = true;

    private INXTextView tvPropertyEstimation, tvQuotedBy, tvquotedDate;

    /**
     * Holds the autocomplete response the dropdown shows, set together with its rows in
     * publishResults. onItemClick looks up the place id by the clicked row position, so the row
     * order must match this response's predictions.
     */
    private Place autocompleteResult;
    /**
     * Quote amount from the server in the quote-received state. The update request sends it back
     * as quote_provide, and it is null until that state is reached.
     */
    private String providedQuote;

    /**
     * Contact-entry panel. The first press on the request-quote button only reveals it.
     */
    private LinearLayout llRequestQuoteSendContact;

    public static MyHomeFragment newInstance() {
        return new MyHomeFragment();
    }

    public MyHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Runs on the Filter's worker thread, so the request is made there and waited for, and the
     * reply to this input comes back. Any other status code, or a failure, gives an empty Place.
     */
    private static Place autocomplete(String input) {
        // Starts as an empty Place, so a failed or non-200 call returns an object whose
        // predictions are null, and performFiltering counts that as 0 rows.
        Place place = new Place();
        Call<Place> call = ServiceGenerator.createLocationService().getCityResults(input, API_KEY);
        try {
            // execute() is synchronous. That works here only because Filter calls performFiltering
            // on its own worker thread, not on the UI thread.
            Response<Place> response = call.execute();
            // A reply replaces the empty Place only when it has status 200 and a predictions list.
            if (response.code() == 200 && response.body().getPredictions() != null) {
                place = response.body( );
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return place;
    }

    /**
     * resultList holds the descriptions of autocompleteResult's predictions in the same order, so
     * index i means the same prediction in both; it is empty until the first filter pass.
     */
    private class GooglePlacesAutocompleteAdapter extends ArrayAdapter implements Filterable {
        /**
         * Raw list of description strings, rebuilt as a new list on each publish rather than
         * changed in place.
         */
        private ArrayList resultList = new ArrayList( );

        GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public int getCount() {
            // The dropdown's size and rows come only from resultList. ArrayAdapter's own item
            // store is never filled here.
            return resultList.size();
        }

        @Nullable
        @Override
        public String getItem(int index) {
            // On selection, AutoCompleteTextView puts this description text into the box.
            // getAddressFromLatLng and the save handlers then use that text instead of geocoding.
            return resultList.get(index).toString( );
        }

        @NonNull
        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // A null constraint (for example, cleared text) returns empty results with
                    // count 0. publishResults then leaves resultList and autocompleteResult as
                    // they were and invalidates the dropdown.
                    if (constraint != null) {
                        Place place = autocomplete(constraint.toString( ));
                        filterResults.values = place;
                        // The count is the number of predictions, and publishResults copies
                        // exactly that many descriptions. Example: 5 predictions give count 5, so
                        // rows 0 to 4 match predictions 0 to 4.
                        filterResults.count = place.getPredictions( ) == null ? 0 : place.getPredictions( ).size( );

                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The rows and the response onItemClick reads change together, on the main
                    // thread.
                    if (results != null && results.values != null) {
                        autocompleteResult = (Place) results.values;
                        resultList = new ArrayList( );
                        for (int i = 0; i < results.count; i++) {
                            resultList.add( autocompleteResult.getPredictions( ).get( i ).getDescription( ) );
                        }
                    }
                    // A positive count refreshes the dropdown. A zero count invalidates it, which
                    // closes the list.
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filter;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The options-menu flag is set again in onCreateView, so it holds for every new view.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        presenter = new MyHomePresenter(this);
        // Reuse the inflated layout; detach it from its previous parent first
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        // Any exception while inflating or in initViews is printed and swallowed. The fragment
        // then returns whatever view is stored, possibly only partly wired.
        try {
            view = inflater.inflate(R.layout.fragment_my_home, container, false);

            initViews(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        // The title is made transparent, non-clickable and disabled, so it shows only the fixed
        // "My Home" text.
        toolbar.findViewById(R.id.toolbar_title).setBackgroundResource(android.R.color.transparent);
        toolbar.findViewById(R.id.toolbar_title).setClickable(false);
        toolbar.findViewById(R.id.toolbar_title).setEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("My Home");
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initViews(View view) {
        btnSetHome = view.findViewById(R.id.btn_set_home);
        btnRequestQuote = view.findViewById(R.id.btn_home_request_quote);
        btnUpdateMyHome = view.findViewById(R.id.btn_update_my_home);
        etContact = view.findViewById(R.id.et_user_home_contact_no);
        btnReQuoteMyHome = view.findViewById(R.id.btn_re_quote_my_home);
        imgRemove = view.findViewById(R.id.img_delete);
        llQuoteReceived = view.findViewById(R.id.ll_quote_received);
        tvPropertyEstimation = view.findViewById(R.id.tv_property_estimation);
        tvQuotedBy = view.findViewById(R.id.tv_quoted_by);
        tvquotedDate = view.findViewById(R.id.tv_quoted_date);

        // map_my_home must exist as a child fragment in the layout. getMapAsync calls onMapReady
        // later, so mMap stays null until then.
        mapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_my_home));
        mapFragment.getMapAsync(this);
        autoCompleteTextView = view.findViewById(R.id.autoCompleteTextView);
        // Each dropdown row is inflated from search_list_item.
        autoCompleteTextView.setAdapter(new GooglePlacesAutocompleteAdapter(getContext( ), R.layout.search_list_item));
        autoCompleteTextView.setOnItemClickListener(this);
        // The font is loaded from assets. If it is missing, the exception ends initViews early and
        // onCreateView catches it.
        Typeface typeface = Typeface.createFromAsset(getContext( ).getAssets( ),
                "fonts/OPTIMA.TTF");
        autoCompleteTextView.setTypeface(typeface);
        // Start coordinates come from saved preference strings. A non-numeric value throws here
        // and skips the rest of initViews, including the button listeners.
        currentLat = Double.valueOf(loadPref(PrefKey.currentLat));
        currentLong = Double.valueOf(loadPref(PrefKey.currentLong));

        btnRequestQuote.setOnClickListener(this);
        btnUpdateMyHome.setOnClickListener(this);
        btnReQuoteMyHome.setOnClickListener(this);
        btnSetHome.setOnClickListener(this);

        // The delete icon only empties the search box, so later address lookups fall back to
        // reverse geocoding.
        imgRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteTextView.setText("");
            }
        });

        // The saved home is requested only when online, only for a user whose is_agent is "0", and
        // only if homeId is still unset. Each presenter callback dismisses the progress dialog.
        if (ConnectionDetector.isConnectingToInternet(getContext())) {
            showProgressDialog();
            String isAgent = CommonMethods.getUser_resp().getData().getIs_agent();
            if (isAgent.equals("0")) {
                if (homeId == null)
                    presenter.getAddedHome();
            }
        } else {
            doToast(getString(R.string.no_internet));
        }

        llQuoteRequested = view.findViewById(R.id.ll_request_quote);
        llRequestQuoteSendContact = view.findViewById(R.id.ll_request_quote_set_contact);


	}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // If neither location permission is granted, the method returns here. The map then has no
        // long-press or camera listener and is not moved to the saved coordinates.
        if (ActivityCompat.checkSelfPermission(getActivity( ), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity( ), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);
        mMap.setOnMapLongClickListener(this);
        mMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {

            }
        });
        mapFragment.getRetainInstance( );
        // Keeps currentLat/currentLong at the camera's centre after every move, including the
        // animations from a search pick or the server's home. Set-home and update-home therefore
        // send the map centre.
        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                currentLat = cameraPosition.target.latitude;
                currentLong = cameraPosition.target.longitude;
            }
        });
        // Centres the map on the preference coordinates at zoom 14. The update button stays hidden
        // until the user picks a new spot.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLong), 14));
        btnUpdateMyHome.setVisibility(View.GONE);
    }

    public void hideKeyboardFrom(Context context, View view) {
        // Hides the soft keyboard using the given view's window token.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Picks are refused while canUpdate is false, and the keyboard is closed so the toast is
        // visible.
        if (!canUpdate) {
            Toast.makeText(getActivity( ), "You can only update after a month", Toast.LENGTH_SHORT).show( );
            hideKeyboardFrom(getActivity( ), autoCompleteTextView);
            return;
        }

        if (autocompleteResult != null && autocompleteResult.getPredictions( ) != null && autocompleteResult.getPredictions( ).size( ) > 0) {
            // The row index i doubles as the prediction index, because publishResults fills the
            // rows in prediction order from this same response.
            String placeID = autocompleteResult.getPredictions( ).get( i ).getPlace_id( );
            // The place id is turned into coordinates by an asynchronous call. Retrofit delivers
            // the callback on the main thread, so the map can be changed directly there.
            Call<PlaceIdResp> call = ServiceGenerator.createLocationService().getLatLng(placeID, API_KEY);

            call.enqueue(new Callback<PlaceIdResp>() {
                @Override
                public void onResponse(Call<PlaceIdResp> call, Response<PlaceIdResp> response) {
                    if (response.code( ) == 200 && response.body( ).getResult( ) != null) {
                        double latitude = response.body( ).getResult( ).getGeometry( ).getLocation( ).getLat( );
                        double longitude = response.body( ).getResult( ).getGeometry( ).getLocation( ).getLng( );
                        CameraPosition cameraPosition = new CameraPosition.Builder( ).target( new LatLng(latitude, longitude) )
                                .zoom(14)
                                .build( );
                        // This animation also fires the camera-change listener, which sets
                        // currentLat/currentLong to the picked place.
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        // canUpdate is checked again because disableQuoteRequest may have cleared
                        // it while the request was in flight.
                        if (canUpdate) {
                            // The candidate home marker is reused if one exists. Otherwise a new
                            // marker is created and stored at index 0.
                            if (addedMarkerList.size( ) > 0) {
                                addedMarkerList.get(0).setPosition(new LatLng(latitude, longitude));
                            } else {
                                Marker marker = showHomeMarker(new LatLng(latitude, longitude));
                                marker.setPosition(new LatLng(latitude, longitude));
                                // The search box now holds the chosen description, so the title is
                                // that text and no geocoding happens.
                                marker.setTitle(getAddressFromLatLng(longitude, latitude));
                                addedMarkerList.add(0, marker);
                            }
                            // Shows the update button so the picked spot can be saved.
                            btnUpdateMyHome.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<PlaceIdResp> call, Throwable t) {

                }
            });

            hideKeyboardFrom(getActivity( ), autoCompleteTextView);
        } else {
            hideKeyboardFrom(getActivity( ), autoCompleteTextView);
        }
    }

    /**
     * Reads the search box first: when it holds text, that text is the address and no geocoding
     * happens. Otherwise the first reverse-geocoded result is used, and "" comes back when the
     * lookup throws or finds nothing. Example: line "12 Main St", locality "Springfield", admin
     * area "IL", country "USA" gives "12 Main StSpringfield IL USA". The line and locality are
     * joined with no space.
     */
    private String getAddressFromLatLng(double latitude, double longitude) {
        String strAddr = "";
        if (autoCompleteTextView.getText( ).toString( ).equals("")) {
            Geocoder geocoder = new Geocoder(getContext( ), Locale.getDefault( ));
            try {
                // getFromLocation blocks the calling thread, which here is the UI thread, until
                // the geocoder answers.
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                String address = addresses.get(0).getAddressLine(0) + addresses.get(0).getLocality();
                String city = addresses.get(0).getAdminArea( );
                String country = addresses.get(0).getCountryName( );
                if (!TextUtils.isEmpty(address))
                    strAddr = address;
                // Each later check overwrites strAddr with a longer string, so the richest
                // non-empty combination wins.
                if (!TextUtils.isEmpty(city)) {
                    strAddr = address + " " + city;
                }
                if (!TextUtils.isEmpty(country)) {
                    strAddr = address + " " + city + " " + country;
                }
            } catch (Exception e) {
                e.printStackTrace( );
            }
        } else {
            strAddr = autoCompleteTextView.getText( ).toString( );
        }
        return strAddr;
    }

    @Override
    public void updateUI(int newId, boolean isUpdate) {
        dismissProgressDialog();
        // Update branch: the panel returns to the requestable state with an enabled "Request A
        // Quote" button, and homeId takes the id from the server.
        if (isUpdate) {
            llQuoteReceived.setVisibility(View.GONE);
            llQuoteRequested.setVisibility(View.VISIBLE);
            btnRequestQuote.setEnabled(true);
            btnRequestQuote.setVisibility(View.VISIBLE);
            btnRequestQuote.setClickable(true);
            btnRequestQuote.setText("Request A Quote");
            btnRequestQuote.setCustomFont(getActivity( ), getActivity( ).getResources( ).getString(R.string.font_optima));
            btnRequestQuote.setBackgroundResource(R.drawable.background_btn);
            homeId = String.valueOf(newId);
            btnUpdateMyHome.setVisibility(View.GONE);
            btnSetHome.setVisibility(View.GONE);
            if (mMap != null) {
                // The candidate marker's position becomes the current point. The map and candidate
                // list are then cleared and a single home marker is drawn, so the next long press
                // starts a new candidate.
                if (addedMarkerList.size( ) > 0) {
                    Marker marker = addedMarkerList.get(0);
                    currentLong = marker.getPosition( ).longitude;
                    currentLat = marker.getPosition( ).latitude;
                    addedMarkerList.clear( );
                    mMap.clear( );
                    Marker homeMarker = showHomeMarker(new LatLng(currentLat, currentLong));
                    try {
                        homeMarker.setTitle(getAddressFromLatLng(currentLat, currentLong));
                    } catch (Exception e) {
                        e.printStackTrace( );
                    }
                } else {
                    mMap.clear( );
                    Marker homeMarker = showHomeMarker(new LatLng(currentLat, currentLong));
                    try {
                        homeMarker.setTitle(getAddressFromLatLng(currentLat, currentLong));
                    } catch (Exception e) {
                        e.printStackTrace( );
                    }
                }

            }

            if (mMap != null) {
                addedMarkerList.clear( );
                mMap.clear( );
                Marker homeMarker = showHomeMarker(new LatLng(currentLat, currentLong));
                homeMarker.setTitle(getAddressFromLatLng(currentLat, currentLong));
            }

        } else {
            // First-save branch: leaving the initial stage makes later long presses move a
            // candidate marker instead of redrawing the map. The marker is drawn at
            // currentLat/currentLong, the map centre that was saved. mMap must already be set.
            isInitialStage = false;
            btnSetHome.setVisibility(View.GONE);
            llQuoteReceived.setVisibility(View.GONE);
            llQuoteRequested.setVisibility(View.VISIBLE);
            btnRequestQuote.setEnabled(true);
            btnUpdateMyHome.setVisibility(View.GONE);
            homeId = String.valueOf(newId);
            mMap.clear( );
            addedMarkerList.clear( );
            Marker homeMarker = showHomeMarker(new LatLng(currentLat, currentLong));
            try {
                homeMarker.setTitle(getAddressFromLatLng(currentLat, currentLong));
            } catch (Exception e) {
                e.printStackTrace( );
            }
        }
    }

    @Override
    public void disableQuoteRequest() {
        doToast("Quote requested.");
        dismissProgressDialog();
        llRequestQuoteSendContact.setVisibility(View.GONE);
        btnUpdateMyHome.setVisibility(View.GONE);
        btnSetHome.setVisibility(View.GONE);
        llQuoteReceived.setVisibility(View.GONE);
        btnRequestQuote.setVisibility(View.VISIBLE);
        btnRequestQuote.setEnabled(false);
        btnRequestQuote.setBackgroundResource(R.drawable.background_btn_disable);
        btnRequestQuote.setText("Quote requested");
        btnRequestQuote.setCustomFont(getActivity( ), getActivity( ).getResources( ).getString(R.string.font_optima));

        btnReQuoteMyHome.setEnabled(false);
        btnReQuoteMyHome.setBackgroundResource(R.drawable.background_btn_disable);
        canUpdate = false;
    }

    @Override
    public void setMyHomeForUser(GetMyHomeResp.DataBean myHome) {
        // Only closes the progress dialog. The response is not used.
        dismissProgressDialog();
    }

    @Override
    public void updateUIofUserHome(List<GetUserHomeResp.DataBean> homeList) {
        dismissProgressDialog();
        if (homeList.size( ) > 0) {
            isInitialStage = false;
            btnSetHome.setVisibility(View.GONE);
            for (GetUserHomeResp.DataBean homeListItem : homeList) {
                this.homeId = homeListItem.getId( );
                if (homeListItem.getMh_request_quote( ).equals("0")) {
                    //only home added
                    btnSetHome.setVisibility(View.GONE);
                    llQuoteReceived.setVisibility(View.GONE);
                    llQuoteRequested.setVisibility(View.VISIBLE);
                    btnRequestQuote.setEnabled(true);
                    // The coordinates arrive as strings. A non-numeric value makes Double.valueOf
                    // throw here.
                    currentLat = Double.valueOf(homeList.get(0).getMh_latitude( ));
                    currentLong = Double.valueOf(homeList.get(0).getMh_longitude( ));
                    Marker marker = showHomeMarker(new LatLng(currentLat, currentLong));

                    try {
                        marker.setTitle(getAddressFromLatLng(currentLat, currentLong));
                    } catch (Exception e) {
                        e.printStackTrace( );
                    }
                    CameraPosition cameraPosition = new CameraPosition.Builder( ).target(new LatLng(currentLat, currentLong))
                            .zoom(14)
                            .build( );
                    // Moving the camera to the home also updates currentLat/currentLong through
                    // the camera-change listener.
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                } else {

                    // A quote requested fewer than 30 days ago blocks changes. Example: days 29
                    // clears canUpdate, while days 30 leaves it true.
                    if (homeList.get(0).getDays( ) < 30) {
                        canUpdate = false;
                    }
                    //home added & quote requested
                    Marker marker = showHomeMarker(new LatLng(Double.parseDouble(homeList.get(0).getMh_latitude( )), Double.parseDouble(homeList.get(0).getMh_longitude( ))));
                    try {
                        marker.setTitle(getAddressFromLatLng(Double.parseDouble(homeList.get(0).getMh_latitude( )), Double.parseDouble(homeList.get(0).getMh_longitude( ))));
                    } catch (NumberFormatException e) {
                        e.printStackTrace( );
                    }
                    CameraPosition cameraPosition = new CameraPosition.Builder( ).target(new LatLng(Double.parseDouble(homeList.get(0).getMh_latitude( )), Double.parseDouble(homeList.get(0).getMh_longitude( ))))
                            .zoom(14)
                            .build( );
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    currentLat = Double.parseDouble(homeList.get(0).getMh_latitude( ));
                    currentLong = Double.parseDouble(homeList.get(0).getMh_longitude( ));

                    if (homeListItem.getMh_is_assign( ).equals("1")) {
                        if (!TextUtils.isEmpty(homeListItem.getMh_quote_provide( ))) {
                            //Quote received
                            btnSetHome.setVisibility(View.GONE);
                            llQuoteRequested.setVisibility(View.GONE);
                            llQuoteReceived.setVisibility(View.VISIBLE);
                            // Shows the first ten characters of updated_at, for example the date
                            // part of a "YYYY-MM-DD hh:mm:ss" timestamp. A shorter string would
                            // throw.
                            tvquotedDate.setText(homeListItem.getUpdated_at( ).substring(0, 10));
                            if (homeListItem.getA_name( ) != null && !TextUtils.isEmpty(homeListItem.getA_name( ).toString( ))) {
                                tvQuotedBy.setText(homeListItem.getA_name( ).toString( ));
                            }
                            // Displayed with a "$" prefix. The raw value is kept for later update
                            // requests.
                            tvPropertyEstimation.setText("$" + homeListItem.getMh_quote_provide( ));
                            this.providedQuote = homeListItem.getMh_quote_provide( );
                        } else {
                            //quote requested, not provided yet
                            btnSetHome.setVisibility(View.GONE);
                            btnUpdateMyHome.setVisibility(View.GONE);
                            llRequestQuoteSendContact.setVisibility(View.GONE);
                            llQuoteRequested.setVisibility(View.VISIBLE);
                            btnRequestQuote.setVisibility(View.VISIBLE);
                            btnRequestQuote.setEnabled(false);
                            btnRequestQuote.setClickable(false);
                            btnRequestQuote.setText("Quote requested");
                            btnRequestQuote.setCustomFont(getActivity( ), getActivity( ).getResources( ).getString(R.string.font_optima));
                            btnRequestQuote.setBackgroundResource(R.drawable.background_btn_disable);

                        }

                    } else {
                        //quote requested, not provided yet
                        btnSetHome.setVisibility(View.GONE);
                        btnUpdateMyHome.setVisibility(View.GONE);
                        llRequestQuoteSendContact.setVisibility(View.GONE);
                        llQuoteRequested.setVisibility(View.VISIBLE);
                        btnRequestQuote.setVisibility(View.VISIBLE);
                        btnRequestQuote.setEnabled(false);
                        btnRequestQuote.setClickable(false);
                        btnRequestQuote.setText("Quote requested");
                        btnRequestQuote.setCustomFont(getActivity( ), getActivity( ).getResources( ).getString(R.string.font_optima));
                        btnRequestQuote.setBackgroundResource(R.drawable.background_btn_disable);
                    }
                }
            }
        } else {
            // With no homes, only the set-home button shows and long presses redraw the map from
            // scratch.
            btnSetHome.setVisibility(View.VISIBLE);
            isInitialStage = true;
        }
    }

    @Override
    public void updateUIforNoHome() {
        dismissProgressDialog();
        btnSetHome.setVisibility(View.VISIBLE);
        llQuoteRequested.setVisibility(View.GONE);
        llQuoteReceived.setVisibility(View.GONE);
        isInitialStage = true;
        mMap.clear( );
        addedMarkerList.clear( );
    }

    /**
     * Adds a default marker at the point and returns it. Callers set its title. mMap must be
     * non-null.
     */
    private Marker showHomeMarker(LatLng latLng) {
        return mMap.addMarker(new MarkerOptions( ).position(new LatLng(latLng.latitude, latLng.longitude)));
    }

    @Override
    public void onFailedSaveHome() {
        dismissProgressDialog();
        Toast.makeText(getActivity( ), "Home couldn't be saved", Toast.LENGTH_SHORT).show( );
    }

    @Override
    public void onQuotRequestFailed() {
        dismissProgressDialog();
        Toast.makeText(getActivity( ), "Quote request failed", Toast.LENGTH_SHORT).show( );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId( )) {
            case R.id.btn_set_home:
                //first step, set Home
                boolean enableSavedHome = loadBoolPref(PrefKey.EnableSavedHome);
                // Saving is allowed only when the EnableSavedHome preference is true. Otherwise a
                // toast explains that it must be enabled.
                if (enableSavedHome) {
                    SaveMyHomeReq req = new SaveMyHomeReq( );
                    req.methodName = "saveMyHome";
                    req.address = "";
                    // The address is the search-box text when present. Otherwise
                    // currentLat/currentLong are reverse geocoded, combined by the same rules as
                    // getAddressFromLatLng.
                    if(autoCompleteTextView.getText().toString().equals("")) {
                        Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
                        try {
                            List<Address> addresses = geocoder.getFromLocation(currentLat, currentLong, 1);
                            String address = addresses.get(0).getAddressLine(0) + addresses.get(0).getLocality();
                            String city = addresses.get(0).getAdminArea();
                            String country = addresses.get(0).getCountryName();
                            if (!TextUtils.isEmpty(address))
                                req.address = address;
                            if (!TextUtils.isEmpty(city)) {
                                req.address = address + " " + city;
                            }
                            if (!TextUtils.isEmpty(country)) {
                                req.address = address + " " + city + " " + country;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        req.address = autoCompleteTextView.getText().toString();
                    }
                    // An empty address (empty box and no geocoder result) stops the save before
                    // any request is made.
                    if(TextUtils.isEmpty(req.address)){
                        Toast.makeText(getActivity(), "Provided Home address is not valid", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    req.latitude = String.valueOf(currentLat);
                    req.longitude = String.valueOf(currentLong);
                    req.quote_provide = "";
                    req.user_id = String.valueOf(CommonMethods.getUser_resp( ).getData( ).getId( ));
                    // false marks a first save. The preferences are written right after the
                    // request is issued, so they change even if the server later reports failure.
                    presenter.saveHome(req, false);
                    savePref(PrefKey.setHomeLat, String.valueOf(currentLat));
                    savePref(PrefKey.setHomeLong, String.valueOf(currentLong));
                    // The dialog is closed by updateUI or onFailedSaveHome.
                    showProgressDialog();
                } else {
                    doToast("Enable Saved Home to Add as Home");
                }

                break;

            case R.id.btn_home_request_quote:
                //second step, Request Quote
                if (llRequestQuoteSendContact.getVisibility( ) != View.VISIBLE) {
                    llRequestQuoteSendContact.setVisibility(View.VISIBLE);
                    return;
                }
                RequestQuoteforUserReq quoteReq = new RequestQuoteforUserReq( );
                quoteReq.methodName = "saveMyHome";
                quoteReq.user_id = String.valueOf(CommonMethods.getUser_resp( ).getData( ).getId( ));
                quoteReq.request_quote = "1";
                // The quote address comes from the logged-in user's profile, not from the map.
                if (!TextUtils.isEmpty(String.valueOf(CommonMethods.getUser_resp( ).getData( ).getAddress( )))) {
                    quoteReq.address = String.valueOf(CommonMethods.getUser_resp( ).getData( ).getAddress( ));
                } else {
                    doToast("Please enter a valid address");
                    return;
                }
                // A typed number must be exactly 10 characters after trimming. Example: 9 digits
                // are rejected. If the box is empty, the profile's contact number is used without
                // a length check.
                if (!TextUtils.isEmpty(etContact.getText( ).toString( ))) {
                    if (etContact.getText( ).toString( ).trim( ).length( ) != 10) {
                        doToast("Please provide a valid contact number");
                        return;
                    }
                    quoteReq.contact = etContact.getText( ).toString( );
                } else if (!TextUtils.isEmpty(CommonMethods.getUser_resp( ).getData( ).getContact_number( ))) {
                    quoteReq.contact = CommonMethods.getUser_resp( ).getData( ).getContact_number( );
                } else {
                    doToast("Please provide contact details");
                    return;
                }
                // Without a saved home, the id is sent as an empty string.
                if (homeId != null) {
                    quoteReq.id = homeId;
                } else {
                    quoteReq.id = "";
                }

                showProgressDialog();
                presenter.requestQuote(quoteReq);

                break;

            case R.id.btn_update_my_home:
                // Same address rules as set-home, plus the existing homeId and providedQuote. The
                // true flag tells the presenter this is an update, and updateUI later takes its
                // update branch.
                SaveMyHomeReq updateReq = new SaveMyHomeReq( );
                updateReq.methodName = "saveMyHome";
                updateReq.address = "";
                if (autoCompleteTextView.getText( ).toString( ).equals("")) {
                    Geocoder geocoder = new Geocoder(getContext( ), Locale.getDefault( ));
                    try {
                        List<Address> addresses = geocoder.getFromLocation(currentLat, currentLong, 1);
                        String address = addresses.get(0).getAddressLine(0) + addresses.get(0).getLocality();
                        String city = addresses.get(0).getAdminArea( );
                        String country = addresses.get(0).getCountryName( );
                        if (!TextUtils.isEmpty(address))
                            updateReq.address = address;
                        if (!TextUtils.isEmpty(city)) {
                            updateReq.address = address + " " + city;
                        }
                        if (!TextUtils.isEmpty(country)) {
                            updateReq.address = address + " " + city + " " + country;
                        }
                    } catch (Exception e) {
                        e.printStackTrace( );
                    }
                } else {
                    updateReq.address = autoCompleteTextView.getText( ).toString( );
                }
                if (TextUtils.isEmpty(updateReq.address)) {
                    Toast.makeText(getActivity( ), "Provided Home address is not valid", Toast.LENGTH_SHORT).show( );
                    return;
                }
                updateReq.latitude = String.valueOf(currentLat);
                updateReq.longitude = String.valueOf(currentLong);
                updateReq.user_id = String.valueOf(CommonMethods.getUser_resp( ).getData( ).getId( ));
                updateReq.id = homeId;
                updateReq.quote_provide = providedQuote;
                showProgressDialog();
                presenter.saveHome(updateReq, true);
                savePref(PrefKey.setHomeLat, String.valueOf(currentLat));
                savePref(PrefKey.setHomeLong, String.valueOf(currentLong));
                break;
            case R.id.btn_re_quote_my_home:
                // The re-quote request sends only user, id and request flag, with no address or
                // contact, and no progress dialog is shown.
                RequestQuoteforUserReq reQuoteReq = new RequestQuoteforUserReq( );
                reQuoteReq.methodName = "saveMyHome";
                reQuoteReq.user_id = String.valueOf(CommonMethods.getUser_resp( ).getData( ).getId( ));
                reQuoteReq.request_quote = "1";
                reQuoteReq.id = homeId;
                presenter.requestQuote(reQuoteReq);

                break;

            default:
                break;
        }
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        //if user can update
        if (canUpdate) {
            // Clearing the search box makes getAddressFromLatLng geocode the pressed point instead
            // of reusing earlier text.
            if (autoCompleteTextView != null && autoCompleteTextView.getText( ).length( ) > 0)
                autoCompleteTextView.setText("");
            // Initial stage: the map is wiped and the new marker is not added to addedMarkerList.
            // The update button stays hidden because set-home saves this point.
            if (isInitialStage) {
                btnUpdateMyHome.setVisibility(View.GONE);
                mMap.clear( );
                currentLat = latLng.latitude;
                currentLong = latLng.longitude;
                Marker homeMarker = showHomeMarker(latLng);
                try {
                    homeMarker.setTitle(getAddressFromLatLng(currentLat, currentLong));
                } catch (Exception e) {
                    e.printStackTrace( );
                }
            } else {
                // currentLat/currentLong are not set in this branch. The camera animation to the
                // pressed point updates them through the camera-change listener.
                if (addedMarkerList.size( ) > 0) {
                    Marker marker = addedMarkerList.get(0);
                    // The info window is closed first so the old title is not left showing at the
                    // moved marker.
                    marker.hideInfoWindow( );
                    marker.setPosition(latLng);
                    marker.setTitle(getAddressFromLatLng(latLng.latitude, latLng.longitude));
                    CameraPosition cameraPosition = new CameraPosition.Builder( ).target(new LatLng(latLng.latitude, latLng.longitude))
                            .zoom(14)
                            .build( );
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                } else {
                    Marker marker = showHomeMarker(latLng);
                    try {
                        marker.setTitle(getAddressFromLatLng(latLng.latitude, latLng.longitude));
                        addedMarkerList.add(0, marker);
                    } catch (Exception e) {
                        e.printStackTrace( );
                    }
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
                }
                // Shows the update button so the moved candidate can be saved.
                btnUpdateMyHome.setVisibility(View.VISIBLE);
            }

        } else {
            // While canUpdate is false, a long press only shows a toast and hides the update
            // button.
            Toast.makeText(getActivity( ), "You can only update after a month", Toast.LENGTH_SHORT).show( );
            btnUpdateMyHome.setVisibility(View.GONE);
        }


    }

    /**
     * Holds the editable candidate home at index 0. A marker is added only when the list is empty,
     * so it never holds more than one. updateUI and updateUIforNoHome clear it.
     */
    ArrayList<Marker> addedMarkerList = new ArrayList<>( );

    /**
     * Info-window adapter that fills one inflated layout with a home record's quote price and
     * address. getInfoWindow returns the whole window frame, so getInfoContents is never consulted
     * for the content.
     */
    private class CustomInfoWindow implements GoogleMap.InfoWindowAdapter {
        private final View mWindowProperty;
        private final GetMyHomeResp.DataBean.UserHomeBean userHomeBean;

        private CustomInfoWindow(GetMyHomeResp.DataBean.UserHomeBean userHomeBean) {
            this.userHomeBean = userHomeBean;
            // Inflated once, with no parent, and reused for every marker this adapter renders.
            mWindowProperty = LayoutInflater.from(getContext()).inflate(R.layout.custom_info_window_search_near_by_property, null);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            renderProperty(marker, mWindowProperty);
            return mWindowProperty;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        private TextView tvPropertyPrice;
        private TextView tvAddress;
        private TextView tvBdBaSf;
        private ImageView ivProperty;

        private void renderProperty(final Marker marker, final View view) {

            String price = userHomeBean.getMh_quote_provide();
            String address = userHomeBean.getMh_address();

            tvPropertyPrice = view.findViewById(R.id.tvPropertyPrice);
            tvAddress = view.findViewById(R.id.tvAddress);
            tvBdBaSf = view.findViewById(R.id.tvBdBaSf);
            ivProperty = view.findViewById(R.id.ivProperty);
            // A null price gives an empty label. Otherwise the price is shown with a "$" prefix.
            // The address follows the same rule.
            if (price != null) {
                Log.e(TAG, "renderProperty: " + price);
                tvPropertyPrice.setText("$" + price);
            } else {
                tvPropertyPrice.setText("");
            }
            if (address != null) {
                tvAddress.setText(address);
            } else {
                tvAddress.setText("");
            }
        }
    }

    interface OnFragmentInteractionListener {}

}
