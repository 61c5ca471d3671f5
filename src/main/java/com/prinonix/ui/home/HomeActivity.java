/*
 * Keeps one shared listing current and hosts the home screens in a single container. onCreate
 * builds the drawer, shows BottomNavigationFragment, starts location updates and asks for a
 * listing. Each position fix goes into preferences, is announced through the LocationChanged
 * broadcast and starts getListing. getListing asks for a box of two degrees on each side around
 * that position. setListing then filters by any requested status, stores the result as JSON in the
 * static strGetListing and sends the GetListing broadcast. The replies from MoreInfoActivity and
 * FilterSearchActivity feed the same path, so screens created later read strGetListing and screens
 * already showing get the broadcast.
 */
package com.prinonix.ui.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.maps.android.SphericalUtil;
import com.prinonix.R;
import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.FilterSearchReq;
import com.prinonix.model.request.GetListingReq;
import com.prinonix.model.response.AuthResp;
import com.prinonix.model.response.FilterPropertyResp;
import com.prinonix.model.response.GetListingResp;
import com.prinonix.model.response.PropertyBean;
import com.prinonix.ui.base.BaseActivity;
import com.prinonix.ui.filtersearch.FilterSearchActivity;
import com.prinonix.ui.forum.AgentForumFragment;
import com.prinonix.ui.home.agents.AgentListFrag;
import com.prinonix.ui.home.appointment.ScheduleAppointmentFragment;
import com.prinonix.ui.home.mortgage.MortgageCalculatorFragment;
import com.prinonix.ui.home.properties.PropertyListFrag;
import com.prinonix.ui.home.search_nearby.NearByFragment;
import com.prinonix.ui.home.myfavourite.MyFavoritesFragment;
import com.prinonix.ui.home.myhome.agentHome.MyHomeAgentFragment;
import com.prinonix.ui.home.myhome.userhome.MyHomeFragment;
import com.prinonix.ui.home.savedsearch.SavedSearchFragment;
import com.prinonix.ui.home.settings.SettingsFragment;
import com.prinonix.ui.home.shareApp.ShareMyAppFragment;
import com.prinonix.ui.login.LoginFragment;
import com.prinonix.ui.profile.Profile;
import com.prinonix.util.CommonMethods;
import com.prinonix.util.PrefKey;
import com.prinonix.widget.CustomNavigationView;

import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. It hosts every home screen in content_home under the shared toolbar, opens them
 * from the drawer, keeps the device position in PrefKey.currentLat/currentLong and the listing
 * around it in strGetListing, and tells the screens through the LocationChanged and GetListing
 * broadcasts.
 */
public class HomeActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, LocationListener {

    private static final String TAG = "HomeActivity";
    /**
     * Public so code outside this class can use the same request code that onActivityResult checks
     * for the picked status.
     */
    public static final int REQUEST_MORE_INFO = 21;
    /**
     * The request code FilterSearchActivity is started with from the drawer.
     */
    private static final int REQUEST_FILTER = 22;
    /**
     * onRequestPermissionsResult restarts location updates only for this code.
     */
    private static final int RC_LOCATION = 23;
    /**
     * Half the side, in degrees, of the area the listing is asked for: about what the map shows
     * at its start zoom of 8.
     */
    private static final double LISTING_SPAN = 1.0;

    /**
     * GetListingResp JSON of the properties and agents around the saved position, set before each
     * GetListing broadcast.
     */
    public static String strGetListing;
    /**
     * True once a status was picked in MoreInfoActivity; the listing then keeps only properties of
     * requestedStatus. A map screen's Reset clears it.
     */
    public static boolean isStatusRequested;
    /**
     * Compared case-insensitively with each property's getLStatus. It is read only while
     * isStatusRequested is true.
     */
    private static String requestedStatus;

    private DrawerLayout drawerLayout;
    private CustomNavigationView navigationView;
    /**
     * Kept in a field so onDestroy can remove this activity as the listener.
     */
    private LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        // The menu is the navigation view's first child; the header goes on top of it.
        navigationView.createHeader(R.layout.nav_header_home);
        navigationView.sizeMenu(navigationView.getChildAt(0));
        navigationView.setNavigationItemSelectedListener(this);
        // Runs before the first fragment is shown, so the drawer items already match the stored
        // user.
        setLoginValues();
        // strGetListing stays null until the first listing arrives, so on a first launch this
        // fragment starts without one. Because it is static, the field survives a recreation of
        // this activity within the same process.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_home, BottomNavigationFragment.newInstance(strGetListing, "")).commit();
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Must come after locationManager is set. A cached fix it finds is passed straight to
        // onLocationChanged, which itself calls getListing.
        startLocationUpdates();
        // Lets a position saved in an earlier run load a listing before any new fix arrives. With
        // no saved position the call returns without a request.
        getListing();
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * Shows the signed-in user in the drawer header and offers the screens that need a user only
     * while one is signed in.
     */
    public void setLoginValues() {
        AuthResp authResp = CommonMethods.getUser_resp();
        // Signed in means a stored reply with a data object. MovilApp clears that reply at start
        // when remember was off.
        boolean isLoggedIn = authResp != null && authResp.getData() != null;
        Menu menu = navigationView.getMenu();
        // Profile, My Home, Schedule and Agent Forum show only while signed in, and Login only
        // while signed out. The nav_my_home case reads the user without a null check and depends
        // on this.
        menu.findItem(R.id.nav_profile).setVisible(isLoggedIn);
        menu.findItem(R.id.nav_login).setVisible(!isLoggedIn);
        menu.findItem(R.id.nav_my_home).setVisible(isLoggedIn);
        menu.findItem(R.id.nav_schedule).setVisible(isLoggedIn);
        menu.findItem(R.id.nav_agent_forum).setVisible(isLoggedIn);
        if (isLoggedIn) {
            AuthResp.DataBean user = authResp.getData();
            navigationView.getTvName().setText(user.getUser_name());
            navigationView.getTvTitle1().setText(user.getEmail());
            // is_agent is the string "1" for agents. Any other value, null included, shows the
            // user label.
            navigationView.getTvTitle2().setText("1".equals(user.getIs_agent()) ? R.string.nav_agent : R.string.nav_user);
            if (!TextUtils.isEmpty(user.getPic())) {
                Glide.with(this).load(user.getPic()).placeholder(R.drawable.user).dontAnimate().into(navigationView.getIvProfile());
            } else {
                navigationView.getIvProfile().setImageResource(R.drawable.user);
            }
        } else {
            navigationView.getTvName().setText(R.string.nav_guest);
            navigationView.getTvTitle1().setText("");
            navigationView.getTvTitle2().setText("");
            navigationView.getIvProfile().setImageResource(R.drawable.user);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Stays null for nav_filter, which opens an activity instead, and for any unlisted id, so
        // no transaction runs for those.
        Fragment fragment = null;
        switch (item.getItemId()) {
            case R.id.nav_map_search:
                // Each listing screen gets the current strGetListing, which is null before the
                // first reply.
                fragment = BottomNavigationFragment.newInstance(strGetListing, "");
                break;
            case R.id.nav_search_nearby:
                fragment = NearByFragment.newInstance(strGetListing);
                break;
            case R.id.nav_property_list:
                fragment = PropertyListFrag.newInstance(strGetListing, "");
                break;
            case R.id.nav_filter:
                startActivityForResult(new Intent(this, FilterSearchActivity.class), REQUEST_FILTER);
                break;
            case R.id.nav_agents:
                fragment = AgentListFrag.newInstance(strGetListing);
                break;
            case R.id.nav_my_home:
                // Reached only while signed in, because setLoginValues hides this item otherwise.
                // Agents ("1") get the agent version of the screen.
                fragment = "1".equals(CommonMethods.getUser_resp().getData().getIs_agent())
                        ? MyHomeAgentFragment.newInstance() : MyHomeFragment.newInstance();
                break;
            case R.id.nav_saved_searches:
                fragment = SavedSearchFragment.newInstance("", "");
                break;
            case R.id.nav_my_favorites:
                fragment = MyFavoritesFragment.newInstance();
                break;
            case R.id.nav_schedule:
                fragment = ScheduleAppointmentFragment.newInstance();
                break;
            case R.id.nav_agent_forum:
                fragment = AgentForumFragment.newInstance();
                break;
            case R.id.nav_mortgage:
                fragment = MortgageCalculatorFragment.newInstance();
                break;
            case R.id.nav_profile:
                fragment = Profile.newInstance();
                break;
            case R.id.nav_login:
                fragment = LoginFragment.newInstance();
                break;
            case R.id.nav_settings:
                fragment = SettingsFragment.newInstance();
                break;
            case R.id.nav_share:
                fragment = ShareMyAppFragment.newInstance();
                break;
        }
        // On the back stack, so Back (and LoginFragment after a sign-in) returns to the screen
        // before.
        if (fragment != null) {
            // Tagged with the fragment's simple class name, so the fragment can be found again
            // with findFragmentByTag.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_home, fragment, fragment.getClass().getSimpleName())
                    .addToBackStack(null).commit();
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        // Returning true shows the item as selected in the drawer.
        return true;
    }

    private void startLocationUpdates() {
        // Fine or coarse permission is enough. The request is made only when both are missing, and
        // the answer arrives in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, RC_LOCATION);
            return;
        }
        // Only enabled providers are used. If none is enabled, no fix or update arrives until this
        // method runs again.
        for (String provider : locationManager.getProviders(true)) {
            // A cached fix is delivered at once, so a listing can load before the first live
            // update. When several providers have cached fixes, the last one is what stays in
            // preferences.
            Location lastKnown = locationManager.getLastKnownLocation(provider);
            if (lastKnown != null) {
                onLocationChanged(lastKnown);
            }
            // Per provider, updates come at most once a minute (60000 ms) and only after a move of
            // 100 m. Each update calls onLocationChanged here.
            locationManager.requestLocationUpdates(provider, 60000, 100, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults[0] is the answer for ACCESS_FINE_LOCATION, the first permission asked for,
        // and updates restart only when that one is granted.
        if (requestCode == RC_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Saved as text, so getListing and the other screens read the latest fix from preferences.
        savePref(PrefKey.currentLat, String.valueOf(location.getLatitude()));
        savePref(PrefKey.currentLong, String.valueOf(location.getLongitude()));
        // Sent before getListing, so receivers learn the new position before the new listing,
        // which arrives later through the GetListing broadcast.
        sendBroadcast(new Intent(getApplicationContext().getPackageName() + ".LocationChanged"));
        // Every fix starts its own request, and replies are not matched to fixes, so the last
        // reply to arrive sets the listing.
        getListing();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Asks for the properties and agents around the saved position; nothing is asked before a
     * position is known.
     */
    public void getListing() {
        String strLat = loadPref(PrefKey.currentLat);
        String strLng = loadPref(PrefKey.currentLong);
        // Both values are written only by onLocationChanged, so nothing is requested until the
        // first fix has been saved.
        if (TextUtils.isEmpty(strLat) || TextUtils.isEmpty(strLng)) {
            return;
        }
        LatLng position = new LatLng(Double.parseDouble(strLat), Double.parseDouble(strLng));
        // LISTING_SPAN degrees in each direction: at (40.0, -74.0) the box runs from (39.0, -75.0)
        // to (41.0, -73.0).
        LatLng southWest = new LatLng(position.latitude - LISTING_SPAN, position.longitude - LISTING_SPAN);
        GetListingReq getListingReq = new GetListingReq();
        getListingReq.methodName = "getListing";
        getListingReq.northEastLat = String.valueOf(position.latitude + LISTING_SPAN);
        getListingReq.northEastLng = String.valueOf(position.longitude + LISTING_SPAN);
        getListingReq.southWestLat = String.valueOf(southWest.latitude);
        getListingReq.southWestLng = String.valueOf(southWest.longitude);
        // The distance in metres from the south-west corner to the centre, half the box's
        // diagonal. At about 40 degrees latitude this comes to roughly 140 km.
        getListingReq.distance = String.valueOf(SphericalUtil.computeDistanceBetween(southWest, position));
        // Always sent as 8, because the box is built from the position alone and not from the
        // map's view.
        getListingReq.zoom = 8;
        // enqueue runs the request in the background. Retrofit delivers the callbacks on the main
        // thread, where setListing writes the static and sends the broadcast.
        ServiceGenerator.createService().getListingService(getListingReq).enqueue(new Callback<GetListingResp>() {
            @Override
            public void onResponse(Call<GetListingResp> call, Response<GetListingResp> response) {
                // Only an HTTP 200 with a body and a data object is used. Any other reply, and any
                // failure, leaves strGetListing as it was.
                if (response.code() == 200 && response.body() != null && response.body().getData() != null) {
                    setListing(response.body());
                } else {
                    Log.e(TAG, "getListing onResponse: " + response.message());
                }
            }

            @Override
            public void onFailure(Call<GetListingResp> call, Throwable t) {
                Log.e(TAG, "getListing onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Keeps the listing (only the requested status while one is requested) and tells the screens.
     */
    private void setListing(GetListingResp listing) {
        // Filters the list in place. A requested status of "Sold" keeps properties marked "sold"
        // and drops "Active" ones, and a property with no status is also dropped.
        if (isStatusRequested) {
            // Iterator.remove is used because removing from the list inside a for-each loop would
            // throw ConcurrentModificationException.
            Iterator<PropertyBean> iterator = listing.getData().getProperty().iterator();
            while (iterator.hasNext()) {
                if (!requestedStatus.equalsIgnoreCase(iterator.next().getLStatus())) {
                    iterator.remove();
                }
            }
        }
        // Replaces the whole stored listing. Screens created after this get the new listing
        // through their newInstance argument.
        strGetListing = new Gson().toJson(listing);
        // Sent after strGetListing is set, so a receiver reading the static sees the new listing.
        sendBroadcast(new Intent(getApplicationContext().getPackageName() + ".GetListing"));
    }

    /**
     * REQUEST_MORE_INFO: the status picked in MoreInfoActivity. Result REQUEST_FILTER:
     * FilterSearchActivity's filter, whose properties become the listing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The status filter is applied by fetching again with the flag set. If no position has
        // been saved yet, nothing is requested.
        if (requestCode == REQUEST_MORE_INFO && resultCode == RESULT_OK && data != null) {
            requestedStatus = data.getStringExtra("result_more_info");
            isStatusRequested = true;
            getListing();
        } else if (resultCode == REQUEST_FILTER && data != null && data.getStringExtra("searchFilterReqObj") != null) {
            // The filter arrives as FilterSearchReq JSON under the extra searchFilterReqObj.
            FilterSearchReq filterSearchReq = new Gson().fromJson(data.getStringExtra("searchFilterReqObj"), FilterSearchReq.class);
            // Both callbacks dismiss the dialog, so it closes on success, on an error body and on
            // a network failure.
            showProgressDialog();
            ServiceGenerator.createService().filterSearchService(filterSearchReq).enqueue(new Callback<FilterPropertyResp>() {
                @Override
                public void onResponse(Call<FilterPropertyResp> call, Response<FilterPropertyResp> response) {
                    dismissProgressDialog();
                    // Needs HTTP 200, a body, status 1 and a data list. A body that fails the
                    // other checks shows its message as a toast, and a reply with no body shows
                    // nothing.
                    if (response.code() == 200 && response.body() != null && response.body().getStatus() == 1
                            && response.body().getData() != null) {
                        // The filter reply holds only properties, so the agents come from the last
                        // listing. If there is no listing yet, an empty listing JSON is used
                        // instead.
                        GetListingResp listing = new Gson().fromJson(strGetListing != null ? strGetListing
                                : "{\"data\":{\"property\":[],\"agent\":[]}}", GetListingResp.class);
                        // Agents are kept and every property is replaced by the filter's results.
                        // The combined listing then passes through setListing, including its
                        // status filter.
                        listing.getData().getProperty().clear();
                        listing.getData().getProperty().addAll(response.body().getData());
                        setListing(listing);
                    } else if (response.body() != null) {
                        doToast(response.body().getMessage());
                    }
                }

                @Override
                public void onFailure(Call<FilterPropertyResp> call, Throwable t) {
                    dismissProgressDialog();
                    Log.e(TAG, "filterSearch onFailure: " + t.getMessage());
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every update registered in startLocationUpdates, so the manager no longer calls
        // this activity.
        locationManager.removeUpdates(this);
    }
}
