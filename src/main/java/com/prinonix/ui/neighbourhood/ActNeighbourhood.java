/*
 * Shows one property's neighbourhood: a map with markers for the property and the device's saved
 * position, a list of nearby schools, and, on tapping a toolbar item, a driving route,
 * nearby-place markers or a Street View panorama. The property arrives as JSON in the launching
 * intent, is parsed once in bindViews, and its coordinates feed the map, the school list and every
 * presenter request. The presenter answers through the INeighbourhoodView callbacks, which draw
 * onto the same map or fill the list. The map and Street View sit in separate containers, and each
 * action makes one visible and hides the other. Directions and nearby first clear the map and call
 * onMapReady again so the two base markers come back before the new overlay is drawn.
 */
package com.prinonix.ui.neighbourhood;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.gson.Gson;
import com.prinonix.R;
import com.prinonix.model.response.GetNearBySchoolsResp;
import com.prinonix.model.response.GetPropertyByIdResp;
import com.prinonix.ui.base.BaseActivity;
import com.prinonix.ui.chat.InitiateChat;
import com.prinonix.ui.home.properties.PropertyDescriptionActivity;
import com.prinonix.util.CommonMethods;
import com.prinonix.util.ConnectionDetector;
import com.prinonix.util.PrefKey;
import com.prinonix.widget.INXButton;
import com.prinonix.widget.INXTextView;

import java.util.ArrayList;
import java.util.List;

public class ActNeighbourhood extends BaseActivity implements OnMapReadyCallback, 
		View.OnClickListener, INeighbourhoodView, OnStreetViewPanoramaReadyCallback, View.OnTouchListener{

	private static final String TAG = "ActNeighbourhood";
	
	/**
	 * Null until the map fragment calls onMapReady; the click handlers and result callbacks all
	 * draw through it.
	 */
	private GoogleMap mMap;

	private StreetViewPanorama panorama;

	private StreetViewPanoramaFragment mStreetViewPanoramaFragment;

	/**
	 * The raw JSON is kept so it can be passed on unchanged when opening the description screen.
	 */
	private String propertyDetailJson;

	private String propertyId;

	private INXButton btnChatAboutProperty;

	/**
	 * Parsed from propertyDetailJson; every coordinate the screen uses is read from here.
	 */
	private GetPropertyByIdResp.DataBean propertyData;

	private RecyclerView rvNearBySchools;

	private NeighbourhoodPresenter presenter;

	private INXTextView tvNoSchoolsAvailable;

	/**
	 * Two containers, of which the click handlers keep exactly one visible.
	 */
	private LinearLayout llMapFragment, llStreetViewFragment;
	private AppBarLayout appBarLayout;
	/**
	 * Overlay over the map whose touch listener is this activity; see onTouch.
	 */
	private View flTouchTracker;
	/**
	 * Both are set in onMapReady from the property's string coordinates.
	 */
	private Double propertyLat;
	private Double propertyLong;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_neighbourhood);
		// All view lookup, listener wiring and initial requests happen in bindViews.
		bindViews();
	}

	private void bindViews() {
		appBarLayout = findViewById(R.id.app_bar_act_neighbour);
		flTouchTracker = findViewById(R.id.fl_map_touch_tracker);
		flTouchTracker.setOnTouchListener(this);

		Toolbar toolbar = findViewById(R.id.toolbar_act_neighbourhood);
		setSupportActionBar(toolbar);
		// The title is hidden so the toolbar shows only its own views, such as the back image.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		ImageView imgToolbarBack = toolbar.findViewById(R.id.imgBack_act_neighbourhood);
		imgToolbarBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rvNearBySchools = findViewById(R.id.rv_nearby_schools);
		rvNearBySchools.setLayoutManager(new LinearLayoutManager(this));
		// With nested scrolling off, the list moves with its scrolling parent instead of scrolling
		// on its own.
		rvNearBySchools.setNestedScrollingEnabled(false);
		btnChatAboutProperty = findViewById(R.id.btn_chat_about_property_neighbourhood);
		LinearLayout llDirections = findViewById(R.id.ll_directions);
		LinearLayout llNearby = findViewById(R.id.ll_nearby);
		LinearLayout llStreetView = findViewById(R.id.ll_street_view);
		llMapFragment = findViewById(R.id.ll_map_fragment);
		llStreetViewFragment = findViewById(R.id.ll_streetview_fragment);
		INXTextView tvPropertyDescriptionDetails = findViewById(R.id.tv_property_description_details);
		tvPropertyDescriptionDetails.setOnClickListener(this);
		tvNoSchoolsAvailable = findViewById(R.id.tv_no_schools);

		llDirections.setOnClickListener(this);
		llNearby.setOnClickListener(this);
		llStreetView.setOnClickListener(this);
		btnChatAboutProperty.setOnClickListener(this);
		// The presenter must exist before the school request further down.
		presenter = new NeighbourhoodPresenter(this);

		propertyDetailJson = getIntent().getStringExtra("propertydetail");
		propertyId = getIntent().getStringExtra("propertyId");

		propertyData = new Gson().fromJson(propertyDetailJson, GetPropertyByIdResp.DataBean.class);

		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_neighbourhood);
		mapFragment.getMapAsync(this);
		// Street View is found through the platform fragment manager, not the support one, because
		// StreetViewPanoramaFragment is a framework fragment.
		mStreetViewPanoramaFragment =
				(StreetViewPanoramaFragment) getFragmentManager()
						.findFragmentById(R.id.streetviewpanorama);

		// Schools are requested only when online; the result comes back through setschoolAdapter
		// or ShowNoSchoolsNearby.
		if (ConnectionDetector.isConnectingToInternet(this)) {
				presenter.setSchools(propertyData.getLat(), propertyData.getLongX());
		} else {
			doToast(getString(R.string.no_internet));
		}
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		mMap = googleMap;

		// Double.valueOf parses the string coordinates, so a non-numeric value throws
		// NumberFormatException here.
		propertyLat = Double.valueOf(propertyData.getLat());
		propertyLong = Double.valueOf(propertyData.getLongX());
		// Centres the map on the property at zoom 12, roughly city level.
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(propertyLat, propertyLong), 12.0f));

		mMap.addMarker(new MarkerOptions().position(new LatLng(propertyLat, propertyLong)).title("Destination"));

		// The origin marker uses the position saved in preferences, not a live location fix.
		mMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(loadPref(PrefKey.currentLat)), Double.valueOf(loadPref(PrefKey.currentLong)))).title("Origin"));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Chat opens when no user response is cached, or when the cached user's is_agent is
			// "0"; any other value only shows a toast.
			case R.id.btn_chat_about_property_neighbourhood:
				if (CommonMethods.getUser_resp() == null) {
					new InitiateChat(this, propertyData.getLat(), propertyData.getLongX(),
							propertyData.getAddress(), propertyId,
							loadPref(PrefKey.currentLat), loadPref(PrefKey.currentLong));
				} else {
					if (CommonMethods.getUser_resp().getData().getIs_agent().equals("0")) //user
					{
						new InitiateChat(this, propertyData.getLat(), propertyData.getLongX(),
								propertyData.getAddress(), propertyId,
								loadPref(PrefKey.currentLat), loadPref(PrefKey.currentLong));
					} else {
						doToast("Only user can chat with agents");
					}
				}
				break;
			case R.id.ll_directions:
				// Clearing removes any earlier route or place markers; calling onMapReady again
				// re-adds both base markers and recentres the camera.
				mMap.clear();

				onMapReady(mMap);
				llMapFragment.setVisibility(View.VISIBLE);
				llStreetViewFragment.setVisibility(View.GONE);
				if (ConnectionDetector.isConnectingToInternet(this)) {
					// The dialog is dismissed in showRoute once the presenter delivers a polyline.
					showProgressDialog();
					// Origin is the saved device position and destination is the property, both
					// parsed from strings.
					presenter.setDirections(Double.valueOf(loadPref(PrefKey.currentLat)),
							Double.valueOf(loadPref(PrefKey.currentLong)),
							Double.valueOf(propertyData.getLat()),
							Double.valueOf(propertyData.getLongX()));
				} else {
					doToast("No Internet Connection");
				}
				break;
			case R.id.ll_nearby:
				// Same reset as for directions, so place markers from earlier taps do not pile up.
				mMap.clear();

				onMapReady(mMap);
				llMapFragment.setVisibility(View.VISIBLE);
				llStreetViewFragment.setVisibility(View.GONE);
				if (ConnectionDetector.isConnectingToInternet(this)) {
					showProgressDialog();
					// Results arrive in showNearByPlaces, which also dismisses the dialog.
					presenter.getNearByPlaces();
				} else {
					doToast("No Internet Connection");
				}
				break;
			case R.id.ll_street_view:
				// Street View needs no connectivity check here; each tap requests the panorama
				// again, and onStreetViewPanoramaReady then positions it.
				llMapFragment.setVisibility(View.GONE);
				llStreetViewFragment.setVisibility(View.VISIBLE);
				mStreetViewPanoramaFragment.getStreetViewPanoramaAsync(this);
				break;
			case R.id.tv_property_description_details:
				// The same two extras that opened this screen are passed on, and finish removes
				// this screen from the back stack.
				startActivity(new Intent(this, PropertyDescriptionActivity.class).putExtra("propertydetail", propertyDetailJson)
						.putExtra("propertyId", propertyId));
				finish();
				break;
		}
	}

	@Override
	public void setWalktime(String walkduration) {
	}

	@Override
	public void setTransittime(String transitduration) {
	}

	@Override
	public void setBicycletime(String cyclingduration) {
	}


	@Override
	public void showRoute(PolylineOptions polyLine) {
		// Added on top of the existing markers; any earlier overlay was already cleared by the
		// ll_directions handler.
		mMap.addPolyline(polyLine);
		dismissProgressDialog();
	}

	@Override
	public void setschoolAdapter(List<GetNearBySchoolsResp.ResultsBean> schools) {
		// Visibility is the reverse of ShowNoSchoolsNearby, so the list and the empty message
		// never show together.
		tvNoSchoolsAvailable.setVisibility(View.GONE);
		rvNearBySchools.setVisibility(View.VISIBLE);
		// The property position is handed over so each row's distance is measured from the
		// property.
		NearbySchoolsAdapter schoolsAdapter = new NearbySchoolsAdapter(schools,
				new LatLng(Double.valueOf(propertyData.getLat()), Double.valueOf(propertyData.getLongX())));
		rvNearBySchools.setAdapter(schoolsAdapter);
	}

	@Override
	public void showNearByPlaces(List<GetNearBySchoolsResp.ResultsBean> places) {
		// Positions are kept so the camera bounds below can be built from the same markers.
		List<MarkerOptions> nearbyMarkers = new ArrayList<>();
		for (int i = 0; i < places.size(); i++) {
			double destinationLatitude = places.get(i).getGeometry().getLocation().getLat();
			double destinationLongitude = places.get(i).getGeometry().getLocation().getLng();
			MarkerOptions markerOptions = new MarkerOptions()
					.position(new LatLng(destinationLatitude, destinationLongitude))
					.title(places.get(i).getName())
					.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
			// Because i always equals the list's current size, add(i, ...) appends.
			nearbyMarkers.add(i, markerOptions);
			mMap.addMarker(markerOptions);
		}

		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (int j = 0; j < nearbyMarkers.size(); j++) {
			MarkerOptions nearbyMarker = nearbyMarkers.get(j);
			LatLng position = nearbyMarker.getPosition();
			builder.include(new LatLng(position.latitude, position.longitude));
		}
		// The bounds cover only the place markers, not the property; the 15 passed below is
		// padding in pixels around that box.
		LatLngBounds bound = builder.build();
		// set the camera to the greatest possible zoom level that includes the bounds
		mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bound, 15));
		dismissProgressDialog();
	}

	@Override
	public void ShowNoSchoolsNearby() {
		// The list is hidden so a previously filled list does not stay on screen beside the
		// message.
		tvNoSchoolsAvailable.setVisibility(View.VISIBLE);
		rvNearBySchools.setVisibility(View.GONE);
	}

	private void showStreetView(StreetViewPanorama panorama) {

		// Street View is set up only when the panorama exists and both coordinates are non-empty;
		// otherwise a toast is shown.
		if (panorama != null && !TextUtils.isEmpty(propertyData.getLat()) && !TextUtils.isEmpty(propertyData.getLongX())) {
			// The builder starts from the panorama's current camera, so only tilt, zoom and
			// bearing change; a bearing of 180 faces south.
			StreetViewPanoramaCamera.Builder builder = new StreetViewPanoramaCamera.Builder(panorama.getPanoramaCamera());
			builder.tilt(3f);
			builder.zoom(12f);
			builder.bearing(180f);
			StreetViewPanoramaCamera cam = builder.build();
			// Duration 0 applies the camera at once, without animation.
			panorama.animateTo(cam, 0);
			// The second argument is a search radius in metres, so the nearest panorama within 200
			// m of the property is used.
			panorama.setPosition(new LatLng(
					Double.valueOf(propertyData.getLat()),
					Double.valueOf(propertyData.getLongX())), 200);
			panorama.setStreetNamesEnabled(true);
			panorama.setUserNavigationEnabled(true);
			panorama.setZoomGesturesEnabled(true);
		}else {
			Toast.makeText(this, "No StreetView Available for this property", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
		this.panorama = panorama;
		showStreetView(this.panorama);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.e(TAG, "onTouch:  got " );
		// Asks the app bar's parents not to intercept this gesture, and returning false lets the
		// event reach the map underneath.
		appBarLayout.requestDisallowInterceptTouchEvent(true);
		return false;
	}
}
