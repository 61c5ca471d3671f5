package com.prinonix.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.Gson;
import com.prinonix.R;
import com.prinonix.TestSupport;
import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.FilterSearchReq;
import com.prinonix.model.request.GetAllAgentReq;
import com.prinonix.model.response.GetAllAgentsResp;
import com.prinonix.model.response.GetListingResp;
import com.prinonix.model.response.PropertyBean;
import com.prinonix.ui.home.moreinfo.MoreInfoActivity;
import com.prinonix.ui.home.search_nearby.SearchNearbyFrag;
import com.prinonix.util.PrefKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static final double LAT = 35.7796, LNG = -78.6382;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    private static SearchNearbyFrag mapSearch(HomeActivity home) {
        return (SearchNearbyFrag) home.getSupportFragmentManager().findFragmentById(R.id.content_bottom_navigation);
    }

    private static ViewGroup mapView(HomeActivity home) {
        Fragment map = mapSearch(home).getChildFragmentManager().findFragmentById(R.id.map);
        return (ViewGroup) map.getView();
    }

    private static List<View> markers(ViewGroup mapView) {
        List<View> markers = new ArrayList<>();
        for (int i = 0; i < mapView.getChildCount(); i++)
            if (mapView.getChildAt(i) instanceof ImageView)
                markers.add(mapView.getChildAt(i));
        return markers;
    }

    private static GetListingResp listing() {
        return new Gson().fromJson(HomeActivity.strGetListing, GetListingResp.class);
    }

    private static boolean sent(String suffix) {
        Context app = RuntimeEnvironment.getApplication();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if ((app.getPackageName() + suffix).equals(intent.getAction()))
                return true;
        return false;
    }

    @Test
    public void startsOnMapSearchWithTheServersAgents() throws Exception {
        HomeActivity home = TestSupport.launch();
        assertEquals("Map Search", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
        final ViewGroup mapView = mapView(home);
        TestSupport.waitUntil(() -> !markers(mapView).isEmpty(), 5000);

        Set<String> shown = new TreeSet<>();
        for (View marker : markers(mapView)) {
            marker.performClick();
            TestSupport.idle();
            shown.add(((TextView) mapView.findViewById(R.id.tvAgentName)).getText().toString());
        }
        GetAllAgentReq req = new GetAllAgentReq();
        req.methodName = "getAllAgent";
        Set<String> agents = new TreeSet<>();
        for (GetAllAgentsResp.DataBean agent : ServiceGenerator.createService().getAllAgents(req).execute().body().getData())
            if (!agent.getLat().isEmpty())
                agents.add(agent.getName());
        assertFalse(agents.isEmpty());
        assertEquals(agents, shown);
    }

    @Test
    public void devicePositionIsSavedAndTheListingAroundItBroadcast() throws Exception {
        HomeActivity home = TestSupport.launch();
        assertEquals(null, HomeActivity.strGetListing);

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LAT);
        location.setLongitude(LNG);
        LocationManager locationManager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(location);
        TestSupport.idle();
        assertEquals(String.valueOf(LAT), home.loadPref(PrefKey.currentLat));
        assertEquals(String.valueOf(LNG), home.loadPref(PrefKey.currentLong));
        assertTrue(sent(".LocationChanged"));

        TestSupport.waitUntil(() -> HomeActivity.strGetListing != null, 5000);
        assertTrue(sent(".GetListing"));
        List<PropertyBean> properties = listing().getData().getProperty();
        assertFalse(properties.isEmpty());
        for (PropertyBean property : properties)
            assertTrue(Math.abs(Double.parseDouble(property.getLMDMPLatitude()) - LAT) <= 1);
        assertFalse(listing().getData().getAgent().isEmpty());

        // The map screen's Reset centres on the saved position.
        mapSearch(home).getView().findViewById(R.id.tvReset).performClick();
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mapSearch(home).getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        TestSupport.idle();
        assertEquals(LAT, map[0].getCameraPosition().target.latitude, 1e-6);
        assertEquals(LNG, map[0].getCameraPosition().target.longitude, 1e-6);
    }

    @Test
    public void aPickedStatusAndAFilterSearchNarrowTheListing() throws Exception {
        TestSupport.savePosition(LAT, LNG);
        HomeActivity home = TestSupport.launch();
        TestSupport.waitUntil(() -> HomeActivity.strGetListing != null, 5000);
        int agents = listing().getData().getAgent().size();

        // The map legend opens MoreInfoActivity for request 21; "PENDING" keeps only pending ones.
        mapSearch(home).getView().findViewById(R.id.tv_map_legend).performClick();
        ShadowActivity.IntentForResult legend = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MoreInfoActivity.class.getName(), legend.intent.getComponent().getClassName());
        final String all = HomeActivity.strGetListing;
        shadowOf(home).receiveResult(legend.intent, Activity.RESULT_OK, new Intent().putExtra("result_more_info", "PENDING"));
        assertTrue(HomeActivity.isStatusRequested);
        TestSupport.waitUntil(() -> !all.equals(HomeActivity.strGetListing), 5000);
        List<PropertyBean> pending = listing().getData().getProperty();
        assertFalse(pending.isEmpty());
        for (PropertyBean property : pending)
            assertEquals("PENDING", property.getLStatus());

        // Reset on the map clears the status; a filter's properties (here: land) become the listing.
        mapSearch(home).getView().findViewById(R.id.tvReset).performClick();
        assertFalse(HomeActivity.isStatusRequested);
        FilterSearchReq filter = new FilterSearchReq();
        filter.methodName = "searchProperty";
        filter.type = "Land";
        final String pendingOnly = HomeActivity.strGetListing;
        home.onActivityResult(22, 22, new Intent().putExtra("searchFilterReqObj", new Gson().toJson(filter)));
        TestSupport.waitUntil(() -> !pendingOnly.equals(HomeActivity.strGetListing), 5000);
        List<PropertyBean> land = listing().getData().getProperty();
        assertFalse(land.isEmpty());
        for (PropertyBean property : land)
            assertEquals("Land", property.getLType());
        assertEquals(agents, listing().getData().getAgent().size());
    }
}
