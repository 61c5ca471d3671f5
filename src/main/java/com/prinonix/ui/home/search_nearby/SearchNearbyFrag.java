/*
 * Shows a Google map of agents around a saved or fallback position and keeps their markers in step
 * with the server. The map arrives through getMapAsync, and onMapReady then sets up the camera and
 * its idle listener and makes the first agents request. A listing broadcast, or either toggle,
 * sends the request again, and each successful response replaces the car markers, which are tagged
 * with their agent data and carry a snippet that picks the info window layout and the detail
 * screen to open. Reset moves the camera to the saved position and sets isResetData, so the idle
 * listener clears the saved filter and asks HomeActivity for a new listing. The map, the marker
 * list, the flags and the visible bounds are shared by these callbacks, and all of them need
 * onAttach to have set _context first.
 */
package com.prinonix.ui.home.search_nearby;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.google.maps.android.geojson.GeoJsonPolygonStyle;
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

public class SearchNearbyFrag extends BaseFragment implements OnMapReadyCallback,View.OnClickListener,CompoundButton.OnCheckedChangeListener {

    /**
     * Public key name, visible to other classes; the code shown here never reads it.
     */
    public static final String CALL_TO_ZOOM = "is_call_to_zoom";
    /**
     * Snippet values stored on markers; getInfoWindow, onInfoWindowClick and onMarkerClick compare
     * against them with equals to decide how each marker behaves.
     */
    private static final String AGENT ="agent" ;
    private static final String PROPERTY ="property" ;

    private Context _context;
    private static final String ARG_DATA = "param1";
    /**
     * Visible-region corners as decimal strings, written again at every camera idle, for example
     * northEastLat "40.91" and southWestLng "-74.25".
     */
    private String northEastLat,northEastLng,southWestLat,southWestLng;
    /**
     * isCameraMoveWithGesture is true when the last camera move was started by the user. The two
     * disable flags are the inverse of their toggle buttons.
     */
    private Boolean isCameraMoveWithGesture = false,isDisableProperties=false,isDisableAgents=false;
    /**
     * currentLat and currentLng are the fallback camera target whenever the saved current-location
     * prefs are missing or empty. distance is in meters, measured at each idle.
     */
    private double distance,currentLat=37.0902,currentLng=-95.7129;
    private GoogleMap mMap;
    private View mapView;
    /**
     * Starting zoom. Each idle overwrites it, and reset sets it back to 8.
     */
    private float zoom=8;
    private INXTextView tvResults,tvReset,tvSearchInThisArea;
    private boolean isWithCurrentLocation=true;
    private boolean isResetData=false;
    private GetListingResp getListingResp;
    /**
     * Markers added by SetMarker, kept so the next response can remove them before adding new
     * ones.
     */
    private ArrayList<Marker> markerList=new ArrayList<>();
    private static final String TAG = "SearchNearbyFrag";
    public ToggleButton toggleBtnAgents;
    private static final String CLUSTER_COUNT= "clusterCount";

    public SearchNearbyFrag() {

    }

    /**
     * Parses the listing JSON passed in with Gson and stores it in getListingResp.
     */
    public SearchNearbyFrag(String strGetListing) {
        getListingResp = new Gson().fromJson(strGetListing, GetListingResp.class);
    }

    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so it only acts while the
     * fragment's view exists.
     */
    BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is the package name plus ".GetListing", matching the filter registered in
            // onViewCreated. The payload is read from HomeActivity.strGetListing, not from the intent.
            if (intent.getAction().equalsIgnoreCase(_context.getApplicationContext().getPackageName() + ".GetListing")) {
                getListingResp = new Gson().fromJson(HomeActivity.strGetListing, GetListingResp.class);
                // The listing is parsed again, but the map refresh is a new agents request, not a
                // redraw from getListingResp.
                addDataToTheMap();
            }
        }
    };
   /**
    * Asks the server for every agent and, on success, rebuilds the markers and installs the info
    * window adapter and click listeners again. Because each call replaces the previous listeners,
    * the latest response decides how marker taps behave.
    */
   private void addDataToTheMap() {
       // A broadcast or toggle before onMapReady asks nothing; onMapReady asks then.
       if (mMap == null) return;
       GetAllAgentReq getAllAgentReq = new GetAllAgentReq();
       // The request names its server method in methodName; the body is sent by the Retrofit
       // service that ServiceGenerator builds.
       getAllAgentReq.methodName = "getAllAgent";
       Call<GetAllAgentsResp> call = ServiceGenerator.createService().getAllAgents(getAllAgentReq);
       // Retrofit runs this callback on the main thread on Android, which is what lets it touch
       // mMap and the views directly.
       call.enqueue(new Callback<GetAllAgentsResp>() {
           @Override
           public void onResponse(Call<GetAllAgentsResp> call, Response<GetAllAgentsResp> response) {

               // Only HTTP 200 is handled. Any other code falls through with no toast and no
               // dialog dismissal.
               if (response.code() == 200) {
                   // A status of 1 marks success in the body. Any other status shows the server
                   // message as a toast.
                   if (response.body().getStatus() == 1) {

                       if (response.body().getData() != null) {
                           // Markers go first, so the adapter and listeners installed next only
                           // ever see markers that already carry a tag and snippet.
                           SetMarker(response.body().getData());
                           tvResults.setText(" Results ");

                           mMap.setInfoWindowAdapter(new AgentPropertyInfoWindowAdapter());
                           mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                               @Override
                               public void onInfoWindowClick(Marker marker) {
                                   // The snippet decides which bean type the tag holds. The tag is
                                   // sent to the detail screen serialized as JSON under
                                   // "agentData" or "propertyData".
                                   if (marker.getSnippet().equals(AGENT)) {
                                       //get agent details
                                       Intent agentIntent = new Intent(_context, AgentDetailActivity.class);
                                       GetAllAgentsResp.DataBean agent_data = (GetAllAgentsResp.DataBean) marker.getTag();
                                       agentIntent.putExtra("agentData", new Gson().toJson(agent_data));
                                       startActivity(agentIntent);

                                   } else if ((marker.getSnippet().equals(PROPERTY))) {
                                       //get property details
                                       Intent propertyIntent = new Intent(_context, PropertyDetailActivity.class);
                                       PropertyBean propertyBean = (PropertyBean) marker.getTag();
                                       propertyIntent.putExtra("propertyData", new Gson().toJson(propertyBean));
                                       startActivity(propertyIntent);
                                   }
                               }
                           });

                           mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                               @Override
                               public boolean onMarkerClick(Marker marker) {
                                   // Returning true consumes the tap, so no info window opens and
                                   // the camera does not move for a cluster-count marker.
                                   // Returning false keeps the map's default of centering and
                                   // showing the info window.
                                   if (marker.getSnippet().equals(CLUSTER_COUNT)){
                                       return true;
                                   }
                                   return false;
                               }
                           });
                           tvSearchInThisArea.setVisibility(View.GONE);
                           Log.e("onResponse:All agent "," "+response.body().getData());
                           dismissProgressDialog();
                       } else {
                           doToast(response.message());
                           dismissProgressDialog();
                       }
                   } else {
                       dismissProgressDialog();
                       doToast(response.body().getMessage());
                       Log.e("onResponse: "," "+response.body().getMessage());
                   }
               }

           }

           @Override
           public void onFailure(Call<GetAllAgentsResp> call, Throwable t) {
               Log.e("onFailure: "," "+t.getMessage());
           }
       });

   }

    /**
     * Supplies the whole info-window view for agent and property markers. Both layouts are
     * inflated once and reused for every marker of their kind, and each render writes its fields
     * into that shared view.
     */
    private class AgentPropertyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private final Map<Marker, Bitmap> images = new HashMap<>();
        private final Map<Marker, Target<Bitmap>> targets = new HashMap<>();
        private final View mWindowAgent = LayoutInflater.from(_context).inflate(R.layout.custom_info_window_search_near_by_agent, null);
        private final View mWindowProperty = LayoutInflater.from(_context).inflate(R.layout.custom_info_window_search_near_by_property, null);

        @Override
        public View getInfoWindow(Marker marker) {
             // For any other snippet it returns null, so the map calls getInfoContents. That also
             // returns null, so the map shows its default window.
             if (marker.getSnippet().equals(AGENT)) {
                renderAgent(marker,mWindowAgent);
                return mWindowAgent;
            } else if (marker.getSnippet().equals(PROPERTY)) {
                 renderProperty(marker,mWindowProperty);
                 return mWindowProperty;
            } else {
                return null;
            }
        }

        /**
         * Fills the agent layout from the DataBean in the marker tag. A null name or number is
         * shown as an empty string.
         */
        private void renderAgent(Marker marker, View view) {
            GetAllAgentsResp.DataBean agent_data = (GetAllAgentsResp.DataBean) marker.getTag();
            String agentName = agent_data.getName();
            String agentContactNo = agent_data.getContact_number();
            INXTextView tvAgentName = view.findViewById(R.id.tvAgentName);
            INXTextView tvContactNo = view.findViewById(R.id.tvContactNo);
            Log.e(TAG, "renderAgent: "+agentName );
            if (agentName != null) {
                tvAgentName.setText(agentName);
            } else {
                tvAgentName.setText("");
            }
            if (agentContactNo != null) {
                tvContactNo.setText(agentContactNo);
            } else {
                tvContactNo.setText("");
            }

        }

        /**
         * Fills the property layout from the PropertyBean in the marker tag: price with a dollar
         * sign, address, a bed, bath and area summary, a status word and a photo.
         */
        private void renderProperty(Marker marker, View view){
            PropertyBean propertyBean =(PropertyBean) marker.getTag();
            String listPrice = propertyBean.getLAskingPrice();
            String address = propertyBean.getLAddress();
            String strBedrooms = propertyBean.getLMInt11();
            String strBathRooms = propertyBean.getLMInt114();
            String strLivingArea = propertyBean.getLMDec1();
            String propertyPath = propertyBean.getPath();

            // Each present part adds its unit and separator. Example: bedrooms "3", baths "2" and
            // area "1500" give "3bd | 2ba | 1500sf". With area empty they give "3bd | 2ba | ", and
            // with only baths "2" they give "2ba | ".
            String strBdBaSf="";

            if (TextUtils.isEmpty(strBedrooms)){
                strBdBaSf="";
            }else {
                strBdBaSf=strBedrooms+"bd"+" | ";
            }
            if (!TextUtils.isEmpty(strBathRooms)){
                strBdBaSf+=strBathRooms+"ba"+" | ";
            }
            if (!TextUtils.isEmpty(strLivingArea)){
                strBdBaSf+=strLivingArea+"sf";
            }

            INXTextView tvPropertyPrice = view.findViewById(R.id.tvPropertyPrice);
            INXTextView tvAddress = view.findViewById(R.id.tvAddress);
            INXTextView tvBdBaSf = view.findViewById(R.id.tvBdBaSf);
            ImageView imageView =view.findViewById(R.id.ivProperty);
            if (listPrice != null) {
                tvPropertyPrice.setText("$"+listPrice);
            } else {
                tvPropertyPrice.setText("");
            }
            if (address != null) {
                tvAddress.setText(address);
            } else {
                tvAddress.setText("");
            }
            String strNewOrOld = propertyBean.getLMChar17();

            INXTextView tvNewOrOld = view.findViewById(R.id.tvStatus);
            if (!TextUtils.isEmpty(strNewOrOld)){
                // Only the exact value "No" gives "Old"; any other non-empty value, such as "Yes"
                // or "no", gives "New". If the value is empty, the text is not set.
                String status = (strNewOrOld.equals("No")?"Old":"New");
                tvNewOrOld.setText(status);
            }

            // Glide loads the photo from the path into the ImageView and shows the placeholder
            // until it arrives. Without a path, the placeholder is set directly.
            if (!TextUtils.isEmpty(propertyPath)){
                Glide.with(_context)
                        .load(propertyPath)
                        .placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.placeholder_property))
                        .dontAnimate()
                        .into(imageView);
            }else {
                imageView.setImageResource(R.drawable.placeholder_property);
            }
            tvBdBaSf.setText(strBdBaSf);
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    }
    BroadcastReceiver locationChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(_context.getApplicationContext().getPackageName() + ".LocationChanged")) {
            }
        }
    };

    // Replaces the agent markers of the previous response; none while the agents toggle is off
    public void SetMarker(List<GetAllAgentsResp.DataBean> dataBeans){
        // Old markers are removed even when the new list is empty or agents are switched off, so
        // either case leaves the map with no agent markers.
        for (Marker marker : markerList) marker.remove();
        markerList.clear();
        if (!dataBeans.isEmpty() && !isDisableAgents){
            for (int i=0;i<dataBeans.size();i++){
                // Entries with an empty string or the literal text "null" for either coordinate
                // are skipped.
                if (!dataBeans.get(i).getLat().isEmpty()&&!dataBeans.get(i).getLongX().isEmpty()&&!dataBeans.get(i).getLat().equals("null")&&!dataBeans.get(i).getLongX().equals("null")){
                   // A coordinate that fails to parse throws inside this try, so only that agent
                   // is skipped and the loop goes on.
                   try {
                       Marker marker = this.mMap.addMarker(new MarkerOptions()
                               .icon(BitmapDescriptorFactory.fromResource(R.drawable.car))
                               .position(new LatLng(Double.parseDouble(dataBeans.get(i).getLat()), Double.parseDouble(dataBeans.get(i).getLongX()))));
                       marker.setSnippet(AGENT);
                       marker.setTag(dataBeans.get(i));
                       markerList.add(marker);
                   }catch (Exception e){
                       e.printStackTrace();
                   }
                }
            }
        }
    }

    /**
     * Stores param1 in the arguments bundle under ARG_DATA. Arguments, unlike constructor values,
     * survive the framework recreating the fragment.
     */
    public static SearchNearbyFrag newInstance(String param1) {
        SearchNearbyFrag fragment = new SearchNearbyFrag();
        Bundle args = new Bundle();
        args.putString(ARG_DATA, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.toggleBtnAgents:
                // A checked toggle means show, so the disable flag is its inverse. The server is
                // asked again rather than hiding the existing markers.
                isDisableAgents=!isChecked;
                addDataToTheMap();
                break;
            case R.id.toggleBtnProperties:
                isDisableProperties =!isChecked;
                addDataToTheMap();
                break;
        }    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvReset:
            // Without connectivity, only a toast is shown and the camera stays where it is.
            if(ConnectionDetector.isConnectingToInternet(getActivity())) {
                HomeActivity.isStatusRequested =false;
                // Saved coordinates are parsed with Double.parseDouble; a missing or empty pref
                // keeps the last known value or the field default.
                String strCurrentLat = loadPref(PrefKey.currentLat);
                if(strCurrentLat!=null&&!strCurrentLat.isEmpty())
                    currentLat = Double.parseDouble(strCurrentLat);
                String strCurrentlong = loadPref(PrefKey.currentLong);
                if(strCurrentlong!=null&&!strCurrentlong.isEmpty())
                    currentLng = Double.parseDouble(strCurrentlong);
                LatLng latLng = new LatLng(currentLat,currentLng);
                // The flag is set before moveCamera, so the camera idle that follows this move
                // sees it and reloads the listing.
                isResetData =true;
                zoom=8;
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
            }
                else{
                doToast(getActivity().getString(R.string.no_internet));
            }
                Log.e(TAG, "getListing onClick: " );
            break;
            case R.id.tvSearchInThisArea:
                Log.e(TAG, "getListing onClick: " );
                break;

            case R.id.tv_map_legend:
                // Started through the activity, so the result for REQUEST_MORE_INFO goes to the
                // activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(new Intent(_context, MoreInfoActivity.class),HomeActivity.REQUEST_MORE_INFO);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_DATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with attachToRoot false leaves adding the view to the container to the
        // fragment manager.
        View view = inflater.inflate(R.layout.fragment_search_nearby, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // _context is the context set in onAttach, which the fragment lifecycle runs before
        // onViewCreated.
        _context.registerReceiver(myReceiver, new IntentFilter(_context.getApplicationContext().getPackageName() + ".GetListing"));
        _context.registerReceiver(locationChangedReceiver, new IntentFilter(_context.getApplicationContext().getPackageName() + ".LocationChanged"));
        initViews(view);
    }

    private void initViews(View view) {
        // The map is a child fragment declared in the layout. mapView is saved so the
        // control-moving methods can search its view tree later.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapView = mapFragment.getView();
        // getMapAsync delivers the map later through onMapReady, so mMap stays null until then.
        mapFragment.getMapAsync(this);
        ToggleButton toggleBtnProperties=view.findViewById(R.id.toggleBtnProperties);
        // Attaching the listener does not fire it. The flags only change when the user flips a
        // toggle.
        toggleBtnProperties.setOnCheckedChangeListener(this);
        toggleBtnAgents=view.findViewById(R.id.toggleBtnAgents);
        toggleBtnAgents.setOnCheckedChangeListener(this);
        // Loads the font from the app's assets; both toggles share the one Typeface object.
        Typeface typeFace= Typeface.createFromAsset(getContext().getAssets(),"fonts/OPTIMA.TTF");
        toggleBtnProperties.setTypeface(typeFace);
        toggleBtnAgents.setTypeface(typeFace);
        INXTextView tvSetMapLegend = view.findViewById(R.id.tv_map_legend);
        tvSetMapLegend.setOnClickListener(this);
        tvResults=view.findViewById(R.id.tvResults);
        tvReset=view.findViewById(R.id.tvReset);
        tvSearchInThisArea=view.findViewById(R.id.tvSearchInThisArea);
        tvReset.setOnClickListener(this);
        tvSearchInThisArea.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both receivers are registered in onViewCreated. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        _context.unregisterReceiver(myReceiver);
        _context.unregisterReceiver(locationChangedReceiver);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _context = context;
        Log.d("TAG", "onAttach: "+_context);
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap=googleMap;
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener(){
            @Override
            public void onCameraMoveStarted(int reason) {
                Log.d(TAG, "onCameraMoveStarted: "+reason);
                // Only REASON_GESTURE sets the flag. Moves started by the API or by animations
                // clear it.
                isCameraMoveWithGesture= reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE;

            }
        });
        setMapType();
        setLocationButtonOnMap();
        setCompassButtonOnMap();
        mMap.setMinZoomPreference(5);
        mMap.setMaxZoomPreference(20);
        String strCurrentlat = loadPref(PrefKey.currentLat);
        if(strCurrentlat!=null&&!strCurrentlat.isEmpty())
            currentLat = Double.parseDouble(strCurrentlat);
        String strCurrentlong = loadPref(PrefKey.currentLong);
        if(strCurrentlong!=null&&!strCurrentlong.isEmpty())
            currentLng = Double.parseDouble(strCurrentlong);
        LatLng latLng = new LatLng(currentLat,currentLng);
       // animateCamera eases to the position instead of jumping, and the idle listener installed
       // below still runs after the animation ends.
       mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                Log.d(TAG, "onCameraIdle: current"+isWithCurrentLocation);
                // Idle means the move has finished, so the projection's visible region here
                // matches what the user now sees.
                VisibleRegion visibleRegion=mMap.getProjection().getVisibleRegion();
                LatLngBounds latLngBounds = visibleRegion.latLngBounds;
                northEastLat=String.valueOf(latLngBounds.northeast.latitude);
                northEastLng=String.valueOf(latLngBounds.northeast.longitude);
                southWestLat=String.valueOf(latLngBounds.southwest.latitude);
                southWestLng=String.valueOf(latLngBounds.southwest.longitude);
                zoom=mMap.getCameraPosition().zoom;
                // The value is the spherical distance in meters from the far-left corner of the
                // view to the camera target, roughly a radius of the visible area.
                distance= SphericalUtil.computeDistanceBetween(visibleRegion.farLeft,mMap.getCameraPosition().target);

                if(isWithCurrentLocation){
                    Log.e(TAG, "getListing onCameraIdle: isWithCurrentLocation"  );
                    // The flag is cleared on the first idle, so this branch runs only once per
                    // fragment instance.
                    isWithCurrentLocation =false;
                }
                Log.d(TAG, "onCameraIdle: reset"+isResetData);
                // Reset sets this flag before its camera move, so the idle event after that move
                // clears the saved filter and asks again for the listing around the saved position.
                if(isResetData){
                    Log.e(TAG, "getListing onCameraIdle: isResetData"  );
                    clearPref(PrefKey.FILTER_DATA);
                    ((HomeActivity) getActivity()).getListing();
                    isResetData =false;
                }
                if(isCameraMoveWithGesture){
                }
            }
        });
        // The agent markers need mMap, so they are asked for once the map is ready.
        addDataToTheMap();
    }
    // Moves the compass, a sibling of the my-location button, away from the top edge
    private void setCompassButtonOnMap() {
        try {
            // Finds the view tagged "GoogleMapMyLocationButton" in the map's view tree and takes
            // its parent. Any failure, such as a missing tag, is caught here and the compass stays
            // where it is.
            final ViewGroup compassContainer = (ViewGroup) mapView.findViewWithTag("GoogleMapMyLocationButton").getParent();

                // Posting runs the change after the current layout pass, so compass.getHeight()
                // returns a laid-out size for the square params.
                compassContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Converts 20 dp to pixels. At a density of 2.0 this gives 40, so the
                            // margins become 40 left, 250 top, 40 right and 40 bottom.
                            int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
                            View compass = compassContainer.getChildAt(4);
                            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(compass.getHeight(), compass.getHeight());
                            // A rule value of 0 removes that alignment, so the margins alone place
                            // the compass.
                            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                            Log.e(TAG, "run: "+offset );
                            rlp.setMargins(offset, 250, offset, offset);
                            compass.setLayoutParams(rlp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Builds bounds from the two corner points. It limits the camera target to those bounds and
     * fits them to the screen in pixels with no padding.
     */
    private void boundTheMapForUS() {
        LatLng southWest = new LatLng(24.77739, -125.23373 );
        LatLng northEast = new LatLng(49.38683, -66.94301 );
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(southWest);
        builder.include(northEast);
        LatLngBounds bounds = builder.build();
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        mMap.setLatLngBoundsForCameraTarget(bounds);
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,width,height,0));
    }

    /**
     * The saved value "classic" gives the normal map, and any other saved value gives satellite.
     * With no saved value, the map's current type is left as it is.
     */
    private void setMapType() {
        if (loadPref(PrefKey.mapType)!=null) {
            if (loadPref(PrefKey.mapType).equals("classic")) {
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            } else {
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            }
        }
    }
    private void setLocationButtonOnMap() {
        // The my-location layer is switched on only when both fine and coarse location are already
        // granted. This does not ask for permission.
        if (ActivityCompat.checkSelfPermission(_context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(_context, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }
        // The view looked up by the parsed id must exist before its parent is searched for the
        // view with the second id.
        if (mapView != null &&
                mapView.findViewById(Integer.parseInt("1")) != null) {
            // Get the button view
            View locationButton = ((View) mapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    locationButton.getLayoutParams();
            // position on top
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            layoutParams.setMargins(0, 350, 50, 0);
        }

    }

    /**
     * Loads two GeoJSON raw resources into layers and takes the first feature of each. It rebuilds
     * the world feature so that the US outline rings become holes in it, then shows that layer
     * with a translucent fill.
     */
    private void drawPolygonToUs(){
        try {
            GeoJsonLayer layerWorld = new GeoJsonLayer(mMap, R.raw.global, _context);
            GeoJsonLayer layerUS = new GeoJsonLayer(mMap, R.raw.gz_2010_us_outline_20m, _context);
            GeoJsonPolygonStyle polygonStyle = layerWorld.getDefaultPolygonStyle();
            // The color is ARGB: alpha 0x44 (68 of 255, about 27 percent) over black, so the map
            // still shows through the shaded area.
            polygonStyle.setFillColor(Color.parseColor("#44000000"));
            ArrayList<GeoJsonFeature> usFeatures = new ArrayList<GeoJsonFeature>(CommonMethods.getCollectionFromIteralbe(layerUS.getFeatures()));
            GeoJsonMultiPolygon multiPolygon = (GeoJsonMultiPolygon) (usFeatures.isEmpty() ? null : usFeatures.get(0).getGeometry());
            ArrayList<GeoJsonFeature> worldFeatures = new ArrayList<GeoJsonFeature>(CommonMethods.getCollectionFromIteralbe(layerWorld.getFeatures()));
            GeoJsonPolygon worldPolygon = (GeoJsonPolygon) (worldFeatures.isEmpty() ? null : worldFeatures.get(0).getGeometry());
            // The first ring of a GeoJsonPolygon is its outer boundary and every later ring is a
            // hole, so order matters: the world rings go first and the US rings after them.
            ArrayList<List<LatLng>> rings = new ArrayList<List<LatLng>>();

            // The US outlines become holes in the global polygon
            for (int i=0;i<worldPolygon.getCoordinates().size();i++){
                rings.add(worldPolygon.getCoordinates().get(i));
            }
            for (int i=0;i<multiPolygon.getPolygons().size();i++){
                for(int j=0;j<multiPolygon.getPolygons().get(i).getCoordinates().size();j++){
                    rings.add(multiPolygon.getPolygons().get(i).getCoordinates().get(j));
                }

            }
            GeoJsonPolygon holedPolygon = new GeoJsonPolygon(rings);
            (worldFeatures.isEmpty() ? null : worldFeatures.get(0)).setGeometry(holedPolygon);

            layerWorld.addLayerToMap();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
