/*
 * Feeds a GPS fix to HomeActivity through Robolectric's LocationManager shadow. It then checks
 * three things: the position is saved to preferences, a listing around it is fetched into the
 * static HomeActivity.strGetListing, and the map's Reset button centres on it. The static field
 * being set is the sign that the fetch is done.
 */
package com.prinonix.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;
import com.prinonix.R;
import com.prinonix.TestSupport;
import com.prinonix.model.response.PropertyBean;
import com.prinonix.util.PrefKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** HomeActivity's device position and listing (issue 6); its start is in AgentJobsTest. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The fix fed to the location shadow; the same values are expected back as saved strings and
     * as the camera target.
     */
    private static final double LAT = 35.7796, LNG = -78.6382;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @Test
    public void devicePositionIsSavedAndTheListingAroundItFetched() throws Exception {
        HomeActivity home = TestSupport.launch();
        // The static must be null right after launch, or the later wait would pass at once on
        // leftover state.
        assertNull(HomeActivity.strGetListing);

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LAT);
        location.setLongitude(LNG);
        LocationManager locationManager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(location);
        // idle runs the queued main-looper work, so the location callback has saved the position
        // before it is read.
        TestSupport.idle();
        // The saved values are String.valueOf of the doubles, for example "35.7796".
        assertEquals(String.valueOf(LAT), home.loadPref(PrefKey.currentLat));
        assertEquals(String.valueOf(LNG), home.loadPref(PrefKey.currentLong));

        TestSupport.waitUntil(() -> HomeActivity.strGetListing != null, 5000);
        List<PropertyBean> properties = TestSupport.listing().getProperty();
        assertFalse(properties.isEmpty());
        for (PropertyBean property : properties)
            assertTrue(Math.abs(Double.parseDouble(property.getLMDMPLatitude()) - LAT) <= 1);
        assertFalse(TestSupport.listing().getAgent().isEmpty());

        // The map screen's Reset centres on the saved position.
        home.findViewById(R.id.tvReset).performClick();
        assertEquals(new LatLng(LAT, LNG), TestSupport.map(TestSupport.tabMap(home)).getCameraPosition().target);
    }
}
