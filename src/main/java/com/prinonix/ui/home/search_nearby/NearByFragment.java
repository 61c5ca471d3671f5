/*
 * Shows the listing's properties and agents on a map around the user's saved position, grouped
 * into clusters with custom info windows. The listing JSON comes in through newInstance, is parsed
 * into a static GetListingResp, and is restored from the arguments in onCreate. onViewCreated asks
 * the child SupportMapFragment for the map. onMapReady then centres the camera and builds one
 * ClusterManager for properties and one for agents on a shared MarkerManager. It calls
 * showPropertyMarkers to fill two item lists and showAgentAndPropertyMarkers to hand them to the
 * managers. A tapped cluster item is kept in clickedItem, so the info window adapter and click
 * handlers know whether to show and open an agent or a property.
 */
package com.prinonix.ui.home.search_nearby;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.prinonix.R;
import com.prinonix.model.response.GetListingResp;
import com.prinonix.model.response.PropertyBean;
import com.prinonix.ui.base.BaseFragment;
import com.prinonix.ui.home.HomeActivity;
import com.prinonix.ui.home.ICustomRenderer;
import com.prinonix.ui.home.agents.AgentDetailActivity;
import com.prinonix.ui.home.properties.PropertyAgentCluster;
import com.prinonix.ui.home.properties.propertyDetail.PropertyDetailActivity;
import com.prinonix.ui.home.spotview.SpotViewFragment;
import com.prinonix.util.PrefKey;
import com.prinonix.widget.INXTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearByFragment extends BaseFragment implements OnMapReadyCallback {
    /**
     * Key under which newInstance stores the raw listing JSON in the fragment arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String TAG = "NearBy";

    private String mParam1;
    private GoogleMap mMap;
    // Reloads the listing data when the listing broadcast arrives
    BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Must equal the action string built in onResume; equalsIgnoreCase also
            // accepts a difference in case.
            if (intent.getAction().equalsIgnoreCase(_context.getApplicationContext().getPackageName() + ".GetListing")) {
                // Reparses the shared HomeActivity.strGetListing string into the static response,
                // replacing the one from the arguments. The loop overwrites latitude, longitude
                // and propertyMarker with each property's position in turn and does not touch the
                // cluster managers.
                Log.e(TAG, "data" + HomeActivity.strGetListing);
                getListingResp = new Gson().fromJson(HomeActivity.strGetListing, GetListingResp.class);
                for (int i = 0; i < getListingResp.getData().getProperty().size(); i++) {
                    latitude = Double.parseDouble(getListingResp.getData().getProperty().get(i).getLMDMPLatitude());
                    longitude = Double.parseDouble(getListingResp.getData().getProperty().get(i).getLMDMPLongitude());
                    propertyMarker = new LatLng(latitude, longitude);
                }
            }
        }
    };
    private Context _context;
    private String strData;

    /**
     * Null until newInstance, onCreate or the receiver parses a listing; showPropertyMarkers and
     * showAgentAndPropertyMarkers do nothing while it is null.
     */
    private static GetListingResp getListingResp;
    /**
     * Compared with ICustomRenderer.getTitle() in getInfoWindow to pick the agent or property info
     * window layout.
     */
    private static final String AGENT = "agent";
    private static final String PROPERTY = "property";
    /**
     * Scratch fields overwritten by both the receiver and showPropertyMarkers with the coordinates
     * parsed last.
     */
    double latitude;
    double longitude;
    private INXTextView tvshowCamera;
    private View view;
    private ImageButton ibMapLegend;

    /**
     * The parsed response goes into a static field, so every instance shares it and the latest
     * newInstance or onCreate call wins. The raw string is also put in the arguments so onCreate
     * can restore strData and the response after recreation.
     */
    public static NearByFragment newInstance(String searchStr) {
        NearByFragment fragment = new NearByFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, searchStr);
        fragment.strData = searchStr;
        getListingResp = new Gson().fromJson(searchStr, GetListingResp.class);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds the position of the property parsed last, by either the receiver or
     * showPropertyMarkers.
     */
    LatLng propertyMarker;

    /**
     * Last computed distance, in metres, between a marker and currentLatLng; miles is also written
     * by meterConversiontoMiles.
     */
    private double meters;
    private double miles;
    private LatLng agentMarker;
    /**
     * Items that pass the distance test in showPropertyMarkers; showAgentAndPropertyMarkers copies
     * them into the matching cluster manager.
     */
    private ArrayList<ICustomRenderer> iCustomRenderersProp = new ArrayList<ICustomRenderer>();
    private ArrayList<ICustomRenderer> iCustomRenderersAgent = new ArrayList<ICustomRenderer>();

    private SupportMapFragment mapFragment;
    private  View mapView;
    /**
     * Both managers share one MarkerManager, so each gets its own marker collection, click
     * listeners and info window adapter.
     */
    private ClusterManager<ICustomRenderer> clusterManagerAgent;
    private ClusterManager<ICustomRenderer> clusterManagerProp;
    /**
     * The saved position once onMapReady has read it; until then, as on the other map screens, the
     * centre of the US.
     */
    private LatLng currentLatLng = new LatLng(37.0902, -95.7129);
    /**
     * Set by the item click listeners before the map asks for an info window, so getInfoWindow and
     * the info window click handlers read the item tapped last.
     */
    private ICustomRenderer clickedItem;

    public NearByFragment() {
        // Required empty public constructor
    }

    /**
     * Divides by 4827.0 and keeps the result in the miles field as well, so 9654 metres gives 2.0.
     */
    private double meterConversiontoMiles(double meters) {
        miles = meters / 4827.0;
        return miles;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action is the package name plus ".GetListing", the same string the receiver checks.
        _context.registerReceiver(myReceiver, new IntentFilter(_context.getApplicationContext().getPackageName() + ".GetListing"));
        // The legend button is made visible unless the container content_spotview currently holds
        // a SpotViewFragment.
        if( !(currentFragment() instanceof SpotViewFragment)){
            ibMapLegend.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registered again in onResume.
        _context.unregisterReceiver(myReceiver);
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view kept from an earlier onCreateView is detached from its old parent; the field is
        // then replaced by a fresh inflation.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = inflater.inflate(R.layout.fragment_nearby, container, false);
            // Also assigned in onAttach; both give the host activity.
            _context = getActivity();

        } catch (Exception e) {

        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Search Nearby");
        toolbarTitle.setClickable(false);
        toolbarTitle.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        setHasOptionsMenu(true);

        ibMapLegend = view.findViewById(R.id.ib_spot);
        ibMapLegend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spot view gets the same raw JSON and replaces the content of
                // content_spotview; adding to the back stack lets Back return to this map.
                SpotViewFragment fragment = new SpotViewFragment(strData);
                FragmentManager manager = getFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                ft.replace(R.id.content_spotview, fragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null)
            super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout must contain the map_nearyby child fragment; its view is kept in mapView so
        // onMapReady can move the map's buttons.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_nearyby);
        mapView = mapFragment.getView();
        mapFragment.getMapAsync(this);
    }

    private class CustomInfoWindowPropAdapter implements GoogleMap.InfoWindowAdapter {
        private final View mWindowAgent;
        private final View mWindowProperty;
        private final Map<Marker, Bitmap> images = new HashMap<Marker, Bitmap>();
        private final Map<Marker, Target<Bitmap>> targets = new HashMap<Marker, Target<Bitmap>>();

        public CustomInfoWindowPropAdapter() {
            // Each window is inflated once and reused for every marker of this adapter, so the
            // render methods must overwrite every field they fill.
            mWindowAgent = LayoutInflater.from(_context).inflate(R.layout.custom_info_window_search_near_by_agent, null);
            mWindowProperty = LayoutInflater.from(_context).inflate(R.layout.custom_info_window_search_near_by_property, null);
        }


        @Override
        public View getInfoWindow(Marker marker) {
            // A title other than AGENT or PROPERTY returns null. The map then calls
            // getInfoContents, which also returns null, so the default window is used.
            if (clickedItem.getTitle().equals(AGENT)) {
                renderAgent(clickedItem, mWindowAgent);
                return mWindowAgent;
            } else if (clickedItem.getTitle().equals(PROPERTY)) {
                renderProperty(marker, clickedItem, mWindowProperty);
                return mWindowProperty;
            }
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {

            return null;
        }

        private void renderAgent(ICustomRenderer iCustomRenderer, View mWindowAgent) {
            // getObject must hold the agent as a JSON string.
            String data = iCustomRenderer.getObject();
            GetListingResp.DataBean.AgentBean agent = new Gson().fromJson(data, GetListingResp.DataBean.AgentBean.class);

            String agentName = agent.getName();
            String contactNo = agent.getContact_number();


            INXTextView tvAgentName = mWindowAgent.findViewById(R.id.tvAgentName);
            INXTextView tvContactNo = mWindowAgent.findViewById(R.id.tvContactNo);
            Log.e(TAG, "renderAgent: " + agentName);

            // Null values become empty text so the reused view does not keep the previous agent's
            // details.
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


        private void renderProperty(Marker marker, ICustomRenderer iCustomRenderer, View mWindowProperty) {

            String data = iCustomRenderer.getObject();
            // getObject must hold the property as a JSON string.
            PropertyBean property = new Gson().fromJson(data, PropertyBean.class);

            String tvPropPriceString = property.getLAskingPrice();
            String tvAddressString = property.getLAddress();
            String tvBedRoomsString = property.getLMInt11();
            String tvBathString = property.getLMInt114();
            String tvSTFTString = property.getLMDec1();
            String ivImageString = property.getPath();

            // With bedrooms "3", baths "2" and an empty area, the line built at the end reads "3bd
            // | 2ba | 0.0sf".
            if (TextUtils.isEmpty(tvSTFTString))
                tvSTFTString = "0.0";
            if (TextUtils.isEmpty(tvBedRoomsString))
                tvBedRoomsString = "";
            if (TextUtils.isEmpty(tvBathString))
                tvBathString = "";

            INXTextView tvPropPrice = mWindowProperty.findViewById(R.id.tvPropertyPrice);
            INXTextView tvAddress = mWindowProperty.findViewById(R.id.tvAddress);
            INXTextView tvBdBaSf = mWindowProperty.findViewById(R.id.tvBdBaSf);
            ImageView imageView = mWindowProperty.findViewById(R.id.ivProperty);

            if (tvPropPriceString != null) {
                // The asking price is shown as stored with a dollar sign in front, so "250000"
                // gives "$250000".
                tvPropPrice.setText("$" + tvPropPriceString);
            } else {
                tvPropPrice.setText("");
            }
            if (tvAddressString != null) {
                tvAddress.setText(tvAddressString);
            } else {
                tvAddress.setText("");
            }

            String status = property.getLMChar17();
            INXTextView tvStatus = mWindowProperty.findViewById(R.id.tvStatus);
            if (!TextUtils.isEmpty(status)) {
                // "No" shows Old and any other non-empty value shows New; an empty status leaves
                // the text view as it was.
                tvStatus.setText(status.equals("No") ? "Old" : "New");
            }

            // An empty path falls back to the placeholder drawable. The map draws the window once as
            // an image, so a picture is loaded into the marker's target, which shows the window
            // again once it is in images.
            if (!TextUtils.isEmpty(ivImageString) && images.get(marker) != null) {
                imageView.setImageBitmap(images.get(marker));
            } else if (!TextUtils.isEmpty(ivImageString)) {
                imageView.setImageResource(R.drawable.placeholder_property);
                Glide.with(_context)
                        .load(ivImageString)
                        .asBitmap()
                        .dontAnimate()
                        .into(getTarget(marker));
            } else {
                imageView.setImageResource(R.drawable.placeholder_property);
            }

            tvBdBaSf.setText(tvBedRoomsString + "bd" + " | " + tvBathString + "ba" + " | " + tvSTFTString + "sf");
        }

        /**
         * @param marker The Marker to prepare.
         * @return a Target the represents the state of the loading image to be rendered into the InfoWindow.
         */
        private Target<Bitmap> getTarget(Marker marker) {
            // One target per marker is created and reused, so repeated renders while a picture
            // loads share the same Glide request target.
            Target<Bitmap> target = targets.get(marker);

            if (target == null) {
                target = new InfoTarget(marker);
                targets.put(marker, target);
            }


            return target;
        }

        private class InfoTarget extends SimpleTarget<Bitmap> {

            Marker marker;

            InfoTarget(Marker marker) {
                // Asks Glide for an 82 by 82 pixel bitmap.
                super(82, 82);
                this.marker = marker;
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // Dropping the cached bitmap makes the next render of this marker show the
                // placeholder and load the picture again.
                images.remove(marker);
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                images.put(marker, resource);

                // Showing the window again makes the map ask the adapter for a fresh view, unless
                // another marker's window has been opened meanwhile.
                if (marker.isInfoWindowShown()) marker.showInfoWindow();
            }


        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The receiver is registered with this context in onResume.
        _context = context;
    }

    public Fragment currentFragment(){
        // Looks in the fragment manager that holds this fragment, where the legend button places
        // SpotViewFragment.
        return getFragmentManager().findFragmentById(R.id.content_spotview);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores strData and the parsed response from the arguments, which survive fragment
        // recreation, unlike the fields set in newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            strData = mParam1;
            getListingResp = new Gson().fromJson(mParam1, GetListingResp.class);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        mMap.getUiSettings().setMapToolbarEnabled(false);

        // The location layer is turned on only when both location permissions are granted; the
        // location button setting below is applied either way.
        if (ActivityCompat.checkSelfPermission(_context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(_context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }

        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        MarkerManager markerManager = new MarkerManager(mMap);

        CameraUpdate loc;
        CameraUpdate zoom;
        // A saved longitude is taken to mean the latitude is saved too. currentLatLng is set only
        // here, and showPropertyMarkers measures distances from it; without a saved location it
        // keeps its default.
        if (loadPref(PrefKey.currentLong) != null) {
            double latitude = Double.parseDouble(loadPref(PrefKey.currentLat));
            double longitude = Double.parseDouble(loadPref(PrefKey.currentLong));

            // The camera jumps to the saved position and then animates to zoom 14.
            loc = CameraUpdateFactory.newLatLng(currentLatLng = new LatLng(latitude, longitude));
            zoom = CameraUpdateFactory.zoomTo(14);

            mMap.moveCamera(loc); // moves camera to the currentLatLong
            mMap.animateCamera(zoom); // animate the zoom process
        }

        clusterManagerAgent = new ClusterManager<ICustomRenderer>(_context, mMap, markerManager);
        clusterManagerProp = new ClusterManager<ICustomRenderer>(_context, mMap, markerManager);

        // A saved "classic" gives the normal map, any other saved value gives satellite, and no
        // saved value keeps the map's default type.
        if (loadPref(PrefKey.mapType) != null) {
            if (loadPref(PrefKey.mapType).equals("classic")) {
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            } else {
                // satellite
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            }
        }

        // Looks up the map's internal views by the numeric ids 1 and 2. The layout params of view
        // 2 get their top alignment rule cleared and set again, with margins of 350 pixels at the
        // top and 50 at the right.
        if (mapView != null &&
                mapView.findViewById(Integer.parseInt("1")) != null) {
            // Move the map's location button to the top
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    ((View) mapView.findViewById(Integer.parseInt("1")).
                            getParent()).findViewById(Integer.parseInt("2")).getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            layoutParams.setMargins(0, 350, 50, 0);
        }
        try {
            // Any exception from the tag lookup or the posted work is caught and printed. Posting
            // runs the work after the parent has been laid out, so the child's getHeight returns a
            // measured size.
            final ViewGroup parent = (ViewGroup) mapView.findViewWithTag("GoogleMapMyLocationButton").getParent();
            parent.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Converts 20 dp to pixels, which gives 40 at a display density of 2.0.
                        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());

                        // The child at index 4 of that parent gets new square params sized to its
                        // own height, with all parent alignment rules cleared and the 20 dp
                        // margins set.
                        final View compass = parent.getChildAt(4);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(compass.getHeight(), compass.getHeight());

                        // clear the parent alignment rules
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);

                        layoutParams.setMargins(margin, 0, margin, margin);
                        // then set these params on the compass
                        compass.setLayoutParams(layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Property cluster
        clusterManagerProp.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<ICustomRenderer>() {
            @Override
            public boolean onClusterItemClick(ICustomRenderer iCustomRenderer) {
                // Returning false lets the map's default marker handling run, which opens the info
                // window that reads clickedItem.
                clickedItem = iCustomRenderer;
                return false;
            }
        });

        clusterManagerProp.setOnClusterItemInfoWindowClickListener(new ClusterManager.OnClusterItemInfoWindowClickListener<ICustomRenderer>() {
            @Override
            public void onClusterItemInfoWindowClick(ICustomRenderer iCustomRenderer) {
                Intent intent = new Intent(_context, PropertyDetailActivity.class);
                // The JSON of the tapped property goes to the detail screen under "propertyData".
                intent.putExtra("propertyData",clickedItem.getObject());
                startActivity(intent);
            }
        });
        clusterManagerProp.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<ICustomRenderer>() {
            @Override
            public boolean onClusterClick(Cluster<ICustomRenderer> cluster) {
                // Returning false leaves cluster taps to the default handling.
                return false;
            }
        });


        // The two renderers differ only in the final flag passed to PropertyAgentCluster.
        clusterManagerProp.setRenderer(new PropertyAgentCluster<ICustomRenderer>(getActivity(), mMap, clusterManagerProp, false));
        // Each manager gets its own adapter instance, so their image and target caches are kept
        // apart.
        clusterManagerProp.getMarkerCollection().setOnInfoWindowAdapter(new NearByFragment.CustomInfoWindowPropAdapter());

        //Agent cluster
        clusterManagerAgent.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<ICustomRenderer>() {
            @Override
            public boolean onClusterItemClick(ICustomRenderer iCustomRenderer) {
                clickedItem = iCustomRenderer;
                return false;
            }
        });

        clusterManagerAgent.setOnClusterItemInfoWindowClickListener(new ClusterManager.OnClusterItemInfoWindowClickListener<ICustomRenderer>() {
            @Override
            public void onClusterItemInfoWindowClick(ICustomRenderer iCustomRenderer) {
                Intent intent = new Intent(_context, AgentDetailActivity.class);
                // The JSON of the tapped agent goes to the detail screen under "agentData".
                intent.putExtra("agentData", clickedItem.getObject());
                startActivity(intent);
            }
        });
        clusterManagerAgent.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<ICustomRenderer>() {
            @Override
            public boolean onClusterClick(Cluster<ICustomRenderer> cluster) {
                return false;
            }
        });

        clusterManagerAgent.setRenderer(new PropertyAgentCluster<ICustomRenderer>(getActivity(), mMap, clusterManagerAgent, true));
        clusterManagerAgent.getMarkerCollection().setOnInfoWindowAdapter(new NearByFragment.CustomInfoWindowPropAdapter());

        // The MarkerManager passes each info window request to the adapter of the collection that
        // owns the marker.
        mMap.setInfoWindowAdapter(markerManager);

        mMap.setOnMarkerClickListener(clusterManagerProp);
        mMap.setOnMarkerClickListener(clusterManagerAgent);

        mMap.setOnInfoWindowClickListener(clusterManagerProp);
        mMap.setOnInfoWindowClickListener(clusterManagerAgent);

        // Both managers get every camera change so each can recluster at the new zoom.
        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                clusterManagerAgent.onCameraChange(cameraPosition);
                clusterManagerProp.onCameraChange(cameraPosition);
            }
        });

        // showPropertyMarkers must run first: it fills the item lists using currentLatLng as set
        // above, and showAgentAndPropertyMarkers then loads them into the managers.
        showPropertyMarkers();
        showAgentAndPropertyMarkers();

    }

    private void showAgentAndPropertyMarkers() {
        if (getListingResp != null && mMap != null) {
            // Items are replaced only when a list has entries, but both managers are asked to
            // cluster every time.
            if (iCustomRenderersAgent.size() > 0) {
                clusterManagerAgent.clearItems();
                clusterManagerAgent.addItems(iCustomRenderersAgent);
            }
            if(iCustomRenderersProp.size()>0) {
                clusterManagerProp.clearItems();
                clusterManagerProp.addItems(iCustomRenderersProp);
            }
            clusterManagerProp.cluster();
            clusterManagerAgent.cluster();
        }
    }

    private void showPropertyMarkers() {
        // Every property and agent coordinate must parse as a double.
        if (getListingResp != null) {
            // getData and both of its lists must be non-null here.
            List<GetListingResp.DataBean.AgentBean> agentList = getListingResp.getData().getAgent();
            List<PropertyBean> property = getListingResp.getData().getProperty();

            if (property.size() > 0) {
                for (int i = 0; i < property.size(); i++) {
                    latitude = Double.parseDouble(property.get(i).getLMDMPLatitude());
                    longitude = Double.parseDouble(property.get(i).getLMDMPLongitude());
                    propertyMarker = new LatLng(latitude, longitude);

                    // The distance is measured from currentLatLng. Through meterConversiontoMiles,
                    // the test below keeps points closer than 4827 × 4827 = 23,299,929 metres,
                    // which is more than any distance on the Earth's surface, so every parsed
                    // property is added.
                    meters = SphericalUtil.computeDistanceBetween(propertyMarker, currentLatLng);

                    double miles = meterConversiontoMiles(meters);
                    if (miles < 4827) {
                        iCustomRenderersProp.add(property.get(i));
                    }
                }
            }
            if (agentList.size() > 0) {
                for (int j = 0; j < getListingResp.getData().getAgent().size(); j++) {
                    // Agents take their coordinates from getLat and getLongX and go through the
                    // same distance test.
                    latitude = Double.parseDouble(getListingResp.getData().getAgent().get(j).getLat());
                    longitude = Double.parseDouble(getListingResp.getData().getAgent().get(j).getLongX());
                    agentMarker = new LatLng(latitude, longitude);

                    meters = SphericalUtil.computeDistanceBetween(agentMarker, currentLatLng);

                    double miles = meterConversiontoMiles(meters);
                    if (miles < 4827.00) {
                        iCustomRenderersAgent.add(agentList.get(j));
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onPrepareOptionsMenu(Menu menuOptions) {
        super.onPrepareOptionsMenu(menuOptions);
    }

}
