/*
 * Shows agents on a Google map around the user's saved position and opens agent or property detail
 * screens from marker info windows. onViewCreated registers two broadcast receivers, and initViews
 * asks for the map asynchronously. onMapReady then styles the map, moves the camera to the saved
 * coordinates, installs camera listeners and starts the agent request in addDataToTheMap. A
 * successful response goes to SetMarker, which rebuilds the markers kept in markerList, and
 * installs the info window adapter and click handlers that read each marker's snippet and tag. The
 * toggles, the GetListing broadcast and the reset button all lead back to a new agent request.
 */
package com.prinonix.ui.home.nearbyagent;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.gson.Gson;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.geojson.GeoJsonFeature;
import com.google.maps.android.geojson.GeoJsonLayer;
import com.google.maps.android.geojson.GeoJsonMultiPolygon;
import com.google.maps.android.geojson.GeoJsonPolygon;
import com.prinonix.R;
import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.GetAllAgentReq;
import com.prinonix.model.response.GetAllAgentsResp;
import com.prinonix.model.response.GetListingResp;
import com.prinonix.model.response.PropertyBean;
import com.prinonix.ui.base.BaseFragment;
import com.prinonix.ui.home.HomeActivity;
import com.prinonix.ui.home.agents.AgentDetailActivity;
import com.prinonix.ui.home.moreinfo.MoreInfoActivity;
import com.prinonix.ui.home.properties.propertyDetail.PropertyDetailActivity;
import com.prinonix.ui.home.search_nearby.SearchNearbyFrag;
import com.prinonix.util.CommonMethods;
import com.prinonix.util.ConnectionDetector;
import com.prinonix.util.PrefKey;
import com.prinonix.widget.INXTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NearByAgentFrag extends BaseFragment implements OnMapReadyCallback, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = SearchNearbyFrag.class.getSimpleName();
    private Context _context;
    private View mapView;
    /**
     * Argument key under which onCreate reads the listing as JSON.
     */
    private static final String ARG_DATA = "param1";
    private GetListingResp getListingResp;
    public static final String CALL_TO_ZOOM = "is_call_to_zoom";
    private GoogleMap mMap;
    private INXTextView tvResults, tvSearchInThisArea, tvReset;
    /**
     * Corners of the visible region as strings, overwritten on every camera idle.
     */
    private String northEastLat, northEastLng, southWestLat, southWestLng;
    private Boolean isCameraMoveWithGesture = false;
    private Boolean isDisableProperties = false, isDisableAgents = false;
    /**
     * Zoom shared by the first animateCamera, each camera idle (which stores the current zoom) and
     * the reset click (which sets 8 again).
     */
    private float zoom = 8.0f;
    /**
     * Fallback position used while the saved preferences are missing or empty. distance is written
     * both by camera idle (meters from the far-left visible corner to the camera target) and by
     * SetMarker (meters to the last agent checked).
     */
    private double currentLat = 37.0902, currentLng = -95.7129, distance;
    /**
     * isWithCurrentLocation starts true and is lowered on the first camera idle; isResetData links
     * the reset click to the next idle.
     */
    private boolean isWithCurrentLocation = true, isResetData = false;
    public ToggleButton toggleBtnAgents;
    private static final String AGENT = "agent";
    private static final String PROPERTY = "property";
    /**
     * Snippet values say what a marker's tag holds: AGENT means a GetAllAgentsResp.DataBean,
     * PROPERTY a PropertyBean, and a CLUSTER_COUNT marker swallows clicks.
     */
    private static final String CLUSTER_COUNT = "clusterCount";
    /**
     * Holds the agent markers now on the map so the next SetMarker call can remove them.
     */
    private ArrayList<Marker> markerList = new ArrayList<>();


    /**
     * The system recreates fragments through this no-argument constructor; the listing then comes
     * only from the arguments read in onCreate.
     */
    public NearByAgentFrag() {
    }

    /**
     * Parses the listing JSON at construction; a system recreation goes through the no-argument
     * constructor, so this value survives only through the ARG_DATA argument.
     */
    public NearByAgentFrag(String strDetail) {
        getListingResp = new Gson().fromJson(strDetail, GetListingResp.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments, when present, override any listing parsed by the constructor.
        if (getArguments() != null) {
            getListingResp = new Gson().fromJson(getArguments().getString(ARG_DATA), GetListingResp.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The action bar is shown again each time the view is built, and the fragment asks to take
        // part in the options menu.
        View view = inflater.inflate(R.layout.fragment_near_by_agent, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered with each view and unregistered in onDestroyView, so a view rebuilt while
        // the fragment stays attached registers them again.
        _context.registerReceiver(myReceiver, new IntentFilter(_context.getApplicationContext()
                .getPackageName() + ".GetListing"));
        _context.registerReceiver(locationChangedReceiver, new IntentFilter(_context.getApplicationContext()
                .getPackageName() + ".LocationChanged"));
        initViews(view);
    }

    /**
     * The map loads asynchronously through onMapReady, which starts the agent request, since its
     * response uses mMap.
     */
    private void initViews(final View view) {
        // mapview of google map
        SupportMapFragment mapFragment = ((SupportMapFragment)
                getChildFragmentManager().findFragmentById(R.id.map));
        // The map fragment's view is kept here, before onMapReady runs, because
        // setLocationButtonOnMap and setCompassButtonOnMap search inside it for the built-in
        // buttons.
        mapView = mapFragment.getView();
        mapFragment.getMapAsync(this);

        // Both toggles report to onCheckedChanged, where each change starts a new agent request.
        ToggleButton toggleBtnProperties = view.findViewById(R.id.toggleBtnProperties);
        toggleBtnProperties.setOnCheckedChangeListener(this);
        toggleBtnAgents = view.findViewById(R.id.toggleBtnAgents);
        toggleBtnAgents.setOnCheckedChangeListener(this);

        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/OPTIMA.TTF");
        toggleBtnProperties.setTypeface(font);
        toggleBtnAgents.setTypeface(font);

        INXTextView tvMapLegend = view.findViewById(R.id.tv_map_legend);
        tvMapLegend.setOnClickListener(this);


        // These labels are updated by the agent response, which hides tvSearchInThisArea.
        tvResults = view.findViewById(R.id.tvResults);
        tvReset = view.findViewById(R.id.tvReset);
        tvSearchInThisArea = view.findViewById(R.id.tvSearchInThisArea);

        tvReset.setOnClickListener(this);
        tvSearchInThisArea.setOnClickListener(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from the same context used in onViewCreated; unregistering a receiver that
        // is not registered throws IllegalArgumentException, so registration and unregistration
        // stay paired per view.
        _context.unregisterReceiver(myReceiver);
        _context.unregisterReceiver(locationChangedReceiver);
    }

    /**
     * Parses the static HomeActivity.strGetListing, so that field must already hold the new
     * listing when the broadcast arrives, then asks for the agents again.
     */
    BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(_context.getApplicationContext().getPackageName()
                    + ".GetListing")) {
                getListingResp = new Gson().fromJson(HomeActivity.strGetListing, GetListingResp.class);
                addDataToTheMap();
            }
        }
    };

    BroadcastReceiver locationChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(_context.getApplicationContext().getPackageName() +
                    ".LocationChanged")) {
                // nothing is done on location change
            }
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attach context is kept because both receivers are registered on it in
        // onViewCreated and unregistered from it in onDestroyView.
        _context = context;
        Log.d("TAG", "onAttach: " + _context);
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        mMap = googleMap;
        // The map toolbar is hidden and the my-location button allowed; the button appears only
        // once setLocationButtonOnMap enables the location layer.
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                Log.d(TAG, "onCameraMoveStarted: " + reason);
                // Only user drags and pinches (REASON_GESTURE) set the flag. Programmatic moves
                // such as animateCamera or moveCamera clear it.
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    isCameraMoveWithGesture = true;
                } else {
                    isCameraMoveWithGesture = false;
                }
            }
        });

        setMapType();

        setLocationButtonOnMap();

        setCompassButtonOnMap();

        // Zoom is held between 5 and 20, a range that contains the zoom of 8 used at start and on
        // reset.
        mMap.setMinZoomPreference(5.0f);
        mMap.setMaxZoomPreference(20.0f);

        // Saved coordinates are strings; an absent or empty value keeps the field, so with nothing
        // saved the camera opens at the defaults.
        String strLat = loadPref(PrefKey.currentLat);
        if (strLat != null && !strLat.isEmpty()) currentLat = Double.parseDouble(strLat);
        String strLng = loadPref(PrefKey.currentLong);
        if (strLng != null && !strLng.isEmpty()) currentLng = Double.parseDouble(strLng);
        LatLng latLng = new LatLng(currentLat, currentLng);
        // animateCamera returns before the move ends, so the idle listener installed below still
        // hears the end of this first move and lowers isWithCurrentLocation there.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));


        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                Log.d(TAG, "onCameraIdle: current" + isWithCurrentLocation);
                // Every idle refreshes the corners, zoom and distance from the projection; if the
                // far-left corner lies 40 km from the target, distance becomes about 40000, since
                // SphericalUtil returns meters.
                VisibleRegion visibleRegion = mMap.getProjection().getVisibleRegion();
                LatLngBounds bounds = visibleRegion.latLngBounds;
                northEastLat = String.valueOf(bounds.northeast.latitude);
                northEastLng = String.valueOf(bounds.northeast.longitude);
                southWestLat = String.valueOf(bounds.southwest.latitude);
                southWestLng = String.valueOf(bounds.southwest.longitude);
                zoom = mMap.getCameraPosition().zoom;
                LatLng center = mMap.getCameraPosition().target;
                distance = SphericalUtil.computeDistanceBetween(visibleRegion.farLeft, center);
                if (isWithCurrentLocation) {
                    Log.e(TAG, "getListing onCameraIdle: isWithCurrentLocation");
                    isWithCurrentLocation = false;
                }
                Log.d(TAG, "onCameraIdle: reset" + isResetData);
                // isResetData is set only by the reset click. The next idle after that camera move
                // clears the saved filter once and asks again for the listing around the saved
                // position, then lowers the flag, so later idles keep the filter.
                if (isResetData) {
                    Log.e(TAG, "getListing onCameraIdle: isResetData");
                    clearPref(PrefKey.FILTER_DATA);
                    ((HomeActivity) getActivity()).getListing();
                    isResetData = false;
                }
            }
        });

        addDataToTheMap();
    }

    private void setCompassButtonOnMap() {

        try {
            // The container is the parent of the view tagged GoogleMapMyLocationButton; if no such
            // view exists, the NullPointerException lands in the outer catch and the compass keeps
            // its default place.
            final ViewGroup compassContainer = (ViewGroup) mapView.findViewWithTag("GoogleMapMyLocationButton").getParent();
            // The work is posted to the container's queue rather than run at once, so the compass
            // height is read on a later pass of the UI thread.
            compassContainer.post(new Runnable() {
                @Override
                public void run() {

                    try {
                        // 20 dp in pixels, e.g. 40 px on a screen of density 2.0.
                        final int margin = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
                        // Get the compass view
                        View compass = compassContainer.getChildAt(4);

                        // Square layout params sized by the compass height; if getChildAt returns
                        // null at that index, the exception that follows is caught below.
                        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                                compass.getHeight(), compass.getHeight());
                        // clear the parent alignment rules
                        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);

                        Log.e(TAG, "run: " + margin);
                        // Side and bottom margins scale with density while the top margin of 250
                        // is raw pixels; with every alignment rule cleared, the compass sits at
                        // the container's top-left corner, offset by these margins.
                        rlp.setMargins(margin, 250, margin, margin);
                        compass.setLayoutParams(rlp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Restricts the camera target to the box spanned by the two fixed corners and fits that box
     * into a viewport of the screen's full pixel size.
     */
    private void boundTheMapForUS() {
        LatLng southwest = new LatLng(24.77739, -125.23373);
        LatLng northeast = new LatLng(49.38683, -66.94301);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(southwest);
        builder.include(northeast);
        LatLngBounds bounds = builder.build();

        int padding = 0; // offset from edges of the map in pixels
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        mMap.setLatLngBoundsForCameraTarget(bounds);
        // Passing width and height lets newLatLngBounds work even before the map view has been
        // laid out, when the plain form would throw.
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding));
    }

    private void setMapType() {

        // A saved "classic" selects the normal map, any other saved value the hybrid map, and no
        // saved value leaves the map type unchanged.
        if (loadPref(PrefKey.mapType) != null) {
            if (loadPref(PrefKey.mapType).equals("classic")) {
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            } else {
                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }
        }
    }

    private void setLocationButtonOnMap() {

        // check permission granted or not
        if (ActivityCompat.checkSelfPermission(_context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(_context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // setMyLocationEnabled throws SecurityException without permission, so the location
            // layer, and with it the my-location button, is enabled only when both fine and coarse
            // permissions are granted.
            mMap.setMyLocationEnabled(true);
        }

        // Views with the ids parsed from "1" and "2" are looked up inside the map view;
        // repositioning happens only when the first one exists.
        if (mapView != null && mapView.findViewById(Integer.parseInt("1")) != null) {
            View locationBtn = ((View) mapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) locationBtn.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            // The found view is pinned to the top of its parent with raw pixel margins of 350 top
            // and 50 right, changing its params object in place.
            int topMargin = 350;
            int rightMargin = 50;
            layoutParams.setMargins(0, topMargin, rightMargin, 0);
        }
    }

    /**
     * Shades the world outside the outlines in a second GeoJSON file: the first feature of each
     * raw resource is merged into one polygon that is drawn with the world layer's style.
     */
    private void drawPolygonToUs() {
        GeoJsonPolygon geoJsonPolygonUsa = null;
        GeoJsonMultiPolygon geoJsonMultiPolygonUS = null;
        try {
            GeoJsonLayer layerWorld = new GeoJsonLayer(mMap, R.raw.global, _context);
            GeoJsonLayer layerUS = new GeoJsonLayer(mMap, R.raw.gz_2010_us_outline_20m, _context);
            // A fill with alpha 0x44 over black gives a translucent shade.
            layerWorld.getDefaultPolygonStyle().setFillColor(Color.parseColor("#44000000"));

            ArrayList<GeoJsonFeature> geoJsonFeatureArrayListUS =
                    (ArrayList<GeoJsonFeature>) CommonMethods.getCollectionFromIteralbe(layerUS.getFeatures());
            // Each resource is expected to hold at least one feature, the US one a multipolygon
            // and the world one a polygon, since the code below reads both geometries.
            if (!geoJsonFeatureArrayListUS.isEmpty()) {
                geoJsonMultiPolygonUS = (GeoJsonMultiPolygon) geoJsonFeatureArrayListUS.get(0).getGeometry();
            }
            ArrayList<GeoJsonFeature> geoJsonFeatureArrayListUsa =
                    (ArrayList<GeoJsonFeature>) CommonMethods.getCollectionFromIteralbe(layerWorld.getFeatures());
            if (!geoJsonFeatureArrayListUsa.isEmpty()) {
                geoJsonPolygonUsa = (GeoJsonPolygon) geoJsonFeatureArrayListUsa.get(0).getGeometry();
            }
            List<List<LatLng>> mListLatLng = new ArrayList<>();
            // In a GeoJSON polygon the first ring is the outer boundary and later rings are holes,
            // so the world rings are copied first to keep the world outline outside.
            for (int i = 0; i < geoJsonPolygonUsa.getCoordinates().size(); i++)
                mListLatLng.add(geoJsonPolygonUsa.getCoordinates().get(i));
            // the US outlines become holes of the world polygon
            for (int i = 0; i < geoJsonMultiPolygonUS.getPolygons().size(); i++) {
                // Each ring of each US polygon is appended, so every US part becomes its own hole.
                for (int j = 0; j < geoJsonMultiPolygonUS.getPolygons().get(i).getCoordinates().size(); j++) {
                    mListLatLng.add(geoJsonMultiPolygonUS.getPolygons().get(i).getCoordinates().get(j));
                }
            }
            ArrayList<GeoJsonFeature> geoJsonFeatureArrayListTemp = (ArrayList<GeoJsonFeature>)
                    CommonMethods.getCollectionFromIteralbe(layerWorld.getFeatures());
            // The world layer's first feature takes the merged geometry, so adding the layer draws
            // the shade with holes instead of the plain world polygon.
            GeoJsonFeature geoJsonFeatureWorld = geoJsonFeatureArrayListTemp.get(0);

            GeoJsonPolygon geoJsonPolygon = new GeoJsonPolygon(mListLatLng);
            geoJsonFeatureWorld.setGeometry(geoJsonPolygon);


            layerWorld.addLayerToMap();


        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_map_legend:
                // Started from the activity, so the result for REQUEST_MORE_INFO goes to the host
                // activity rather than to this fragment.
                getActivity().startActivityForResult(new Intent(_context, MoreInfoActivity.class), HomeActivity.REQUEST_MORE_INFO);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
                break;
            case R.id.tvReset:
                if (ConnectionDetector.isConnectingToInternet(getActivity())) {
                    // Reset clears HomeActivity.isStatusRequested, reloads the saved coordinates,
                    // raises isResetData and jumps to zoom 8 with moveCamera; the idle that
                    // follows does the refresh.
                    HomeActivity.isStatusRequested = false;
                    String strLat = loadPref(PrefKey.currentLat);
                    if (strLat != null && !strLat.isEmpty()) currentLat = Double.parseDouble(strLat);
                    String strLng = loadPref(PrefKey.currentLong);
                    if (strLng != null && !strLng.isEmpty()) currentLng = Double.parseDouble(strLng);
                    LatLng latLng = new LatLng(currentLat, currentLng);
                    isResetData = true;
                    zoom = 8.0f;
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
                } else {
                    // Offline, the camera stays put and isResetData stays false, so no listing is
                    // requested.
                    doToast(getActivity().getString(R.string.no_internet));
                }
                Log.e(TAG, "getListing onClick: ");
                break;
            case R.id.tvSearchInThisArea:
                Log.e(TAG, "getListing onClick: ");
                break;
        }
    }

    private void addDataToTheMap() {
        // A broadcast or toggle before onMapReady asks nothing; onMapReady asks then.
        if (mMap == null) return;
        // Each call sends a fresh getAllAgent request with only methodName set; Retrofit delivers
        // Android callbacks on the main thread, so the response can change the map directly.
        GetAllAgentReq req = new GetAllAgentReq();
        req.methodName = "getAllAgent";
        Call<GetAllAgentsResp> call = ServiceGenerator.createService().getAllAgents(req);
        call.enqueue(new Callback<GetAllAgentsResp>() {
            @Override
            public void onResponse(Call<GetAllAgentsResp> call, Response<GetAllAgentsResp> response) {
                // Only HTTP 200 is handled; any other code is ignored here.
                if (response.code() == 200) {
                    if (response.body().getStatus() == 1) {
                        if (response.body().getData() != null) {
                            // SetMarker replaces the agent markers of the previous response.
                            SetMarker(response.body().getData());
                            // Each successful response installs a new adapter and new click
                            // listeners; the map holds one of each, so the newest replace the
                            // earlier ones.
                            tvResults.setText(" Results ");
                            mMap.setInfoWindowAdapter(new AgentPropertyInfoWindowAdapter());
                            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                                @Override
                                public void onInfoWindowClick(Marker marker) {
                                    // The snippet tells how to read the tag: agent beans and
                                    // property beans are serialized with Gson and passed under
                                    // agentData or propertyData to their detail screens, and any
                                    // other snippet opens nothing.
                                    if (marker.getSnippet().equals(AGENT)) {
                                        Intent i = new Intent(_context, AgentDetailActivity.class);
                                        GetAllAgentsResp.DataBean agentData = (GetAllAgentsResp.DataBean) marker.getTag();
                                        i.putExtra("agentData", new Gson().toJson(agentData));
                                        startActivity(i);
                                    } else if (marker.getSnippet().equals(PROPERTY)) {
                                        Intent i = new Intent(_context, PropertyDetailActivity.class);
                                        PropertyBean property = (PropertyBean) marker.getTag();
                                        i.putExtra("propertyData", new Gson().toJson(property));
                                        startActivity(i);
                                    }
                                }
                            });
                            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                                @Override
                                public boolean onMarkerClick(Marker marker) {
                                    // Returning true consumes clicks on cluster markers, so the
                                    // map neither centers on them nor opens an info window; false
                                    // keeps that default for other markers.
                                    if (marker.getSnippet().equals(CLUSTER_COUNT)) {
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            tvSearchInThisArea.setVisibility(View.GONE);

                            Log.e("onResponse:All agent ", " " + response.body().getData());

                            dismissProgressDialog();
                        } else {
                            // Status 1 with null data shows the HTTP message, while any other
                            // status shows the body's message.
                            doToast(response.message());

                            dismissProgressDialog();
                        }

                    } else {

                        dismissProgressDialog();

                        doToast(response.body().getMessage());
                        Log.e("onResponse: ", " " + response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<GetAllAgentsResp> call, Throwable t) {
                // A network failure is only logged, and markers from earlier responses stay on the
                // map.
                Log.e("onFailure: ", " " + t.getMessage());
            }
        });
    }

    /**
     * This replaces the agent markers with one per agent with usable coordinates, or with none
     * while the agents toggle is off. An empty list adds nothing.
     */
    public void SetMarker(List<GetAllAgentsResp.DataBean> data) {
        // markerList is emptied after removal so the same markers are not removed again by the
        // next call.
        for (Marker marker : markerList) marker.remove();
        markerList.clear();
        if (!data.isEmpty() && !isDisableAgents) {
            for (int i = 0; i < data.size(); i++) {
                // Agents whose latitude or longitude is empty or the literal text "null" get no
                // marker.
                if (!data.get(i).getLat().isEmpty() && !data.get(i).getLongX().isEmpty() && !data.get(i).getLat().equals("null") && !data.get(i).getLongX().equals("null")) {
                    // The saved position is re-read for each agent, so a missing value keeps
                    // currentLat or currentLng from before.
                    String strLat = loadPref(PrefKey.currentLat);
                    if (strLat != null && !strLat.isEmpty()) currentLat = Double.parseDouble(strLat);
                    String strLng = loadPref(PrefKey.currentLong);
                    if (strLng != null && !strLng.isEmpty()) currentLng = Double.parseDouble(strLng);
                    Location startPoint = new Location("");
                    startPoint.setLatitude(currentLat);
                    startPoint.setLongitude(currentLng);
                    Location endPoint = new Location("");
                    endPoint.setLatitude(Double.parseDouble(data.get(i).getLat()));
                    endPoint.setLongitude(Double.parseDouble(data.get(i).getLongX()));
                    // distanceTo gives meters; only agents at least 10 m from the saved position
                    // get a marker, so one at the exact saved coordinates (0 m) is skipped and one
                    // 2 km away is drawn.
                    distance = startPoint.distanceTo(endPoint);
                    if (distance >= 10.0) {
                        try {
                            // An exception while adding or tagging the marker is caught and only
                            // that agent is left out.
                            Marker marker = mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.car))
                                    .position(new LatLng(Double.parseDouble(data.get(i).getLat()), Double.parseDouble(data.get(i).getLongX()))));
                            marker.setSnippet(AGENT);
                            // The bean in the tag is what the info window adapter and the info
                            // window click read back.
                            marker.setTag(data.get(i));
                            markerList.add(marker);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Each toggle stores the inverse of its checked state before the request, because
        // SetMarker reads isDisableAgents only when the response arrives.
        switch (compoundButton.getId()) {
            case R.id.toggleBtnProperties:
                if (isChecked) {
                    isDisableProperties = false;
                } else {
                    isDisableProperties = true;
                }
                addDataToTheMap();
                break;
            case R.id.toggleBtnAgents:
                if (isChecked) {
                    isDisableAgents = false;
                } else {
                    isDisableAgents = true;
                }
                addDataToTheMap();
                break;
        }

    }



    /**
     * Builds custom info windows from a marker's snippet and tag. The two views are inflated once
     * per adapter and refilled for each marker, so a field not set during a render keeps the text
     * of the last marker shown.
     */
    private class AgentPropertyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private final Map<Marker, Bitmap> images = new HashMap<>();
        private final Map<Marker, Target<Bitmap>> targets = new HashMap<>();
        private final View mWindowAgent;
        private final View mWindowProperty;

        AgentPropertyInfoWindowAdapter() {
            mWindowAgent = LayoutInflater.from(_context).inflate(R.layout.custom_info_window_search_near_by_agent, null);
            mWindowProperty = LayoutInflater.from(_context).inflate(R.layout.custom_info_window_search_near_by_property, null);
        }

        @Override
        public View getInfoContents(final Marker marker) {
            // Returning null here lets getInfoWindow decide, and when that also returns null the
            // map draws its default window.
            return null;
        }

        @Override
        public View getInfoWindow(final Marker marker) {
            // Agent and property markers get their own view, and any other snippet returns null so
            // the default window is used.
            if (marker.getSnippet().equals(AGENT)) {
                renderAgent(marker, mWindowAgent);
                return mWindowAgent;
            } else if (marker.getSnippet().equals(PROPERTY)) {
                renderProperty(marker, mWindowProperty);
                return mWindowProperty;
            } else return null;
        }

        private void renderAgent(final Marker marker, final View mWindow) {

            GetAllAgentsResp.DataBean agentData = (GetAllAgentsResp.DataBean) marker.getTag();
            String agentName = agentData.getName();
            String contactNo = agentData.getContact_number();
            INXTextView tvAgentName = mWindow.findViewById(R.id.tvAgentName);
            INXTextView tvContactNo = mWindow.findViewById(R.id.tvContactNo);
            Log.e(TAG, "renderAgent: " + agentName);
            // A null name or number blanks the field so the previous agent's values do not remain.
            if (agentName != null) {
                tvAgentName.setText(agentName);
            } else {
                tvAgentName.setText("");
            }
            if (contactNo != null) {
                tvContactNo.setText(contactNo);
            } else {
                tvContactNo.setText("");
            }
        }

        private void renderProperty(final Marker marker, final View mWindow) {


            PropertyBean property = (PropertyBean) marker.getTag();
            String askingPrice = property.getLAskingPrice();
            String address = property.getLAddress();
            String beds = property.getLMInt11();
            String bath = property.getLMInt114();
            String sqft = property.getLMDec1();
            // Example: beds 3, bath 2 and sqft 1500 give "3bd | 2ba | 1500sf"; with only bath 2
            // the text is "2ba | ".
            String details = "";
            String propertyImage = property.getPath();
            details = TextUtils.isEmpty(beds) ? "" : beds.concat("bd | ");
            details = details.concat(TextUtils.isEmpty(bath) ? "" : bath.concat("ba | "));
            details = details.concat(TextUtils.isEmpty(sqft) ? "" : sqft.concat("sf"));
            INXTextView tvPrice = mWindow.findViewById(R.id.tvPropertyPrice);
            INXTextView tvAddress = mWindow.findViewById(R.id.tvAddress);
            INXTextView tvBdBaSf = mWindow.findViewById(R.id.tvBdBaSf);
            ImageView ivProperty = mWindow.findViewById(R.id.ivProperty);
            if (askingPrice != null) {
                // The price gets a dollar sign in front, so "450000" shows as "$450000".
                tvPrice.setText("$" + askingPrice);
            } else {
                tvPrice.setText("");
            }
            if (address != null) {
                tvAddress.setText(address);
            } else {
                tvAddress.setText("");
            }
            String status = property.getLMChar17();
            INXTextView tvStatus = mWindow.findViewById(R.id.tvStatus);
            if (!TextUtils.isEmpty(status)) {
                // "No" shows Old and any other non-empty value New; an empty status leaves the
                // label as the last render set it.
                status = status.equals("No") ? "Old" : "New";
                tvStatus.setText(status);
            }
            if (!TextUtils.isEmpty(propertyImage)) {
                // With an image path, Glide loads it into the view with a placeholder and no
                // animation; without one, the placeholder is set directly.
                Glide.with(NearByAgentFrag.this._context)
                        .load(propertyImage)
                        .placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.placeholder_property))
                        .dontAnimate()
                        .into(ivProperty);
            } else {
                ivProperty.setImageResource(R.drawable.placeholder_property);
            }
            tvBdBaSf.setText(details);
        }
    }


}
