/*
 * Robolectric tests for the map screens (the Map Search and Nearby Agents tabs and Search Nearby)
 * and for the filter search. The filter helper opens the filter from the drawer, lets a test set
 * it, hands its result back to home by hand and waits until HomeActivity.strGetListing changes.
 * The receivers helper counts the registered broadcast receivers whose class is declared inside a
 * given class, which shows whether a screen registers and releases them in step with its views.
 * Markers are read through TestSupport.markers, where a null kind counts every marker on the map.
 */
package com.prinonix.ui.home.search_nearby;

import static com.prinonix.TestSupport.markers;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.google.android.gms.maps.SupportMapFragment;
import com.prinonix.R;
import com.prinonix.TestSupport;
import com.prinonix.model.response.PropertyBean;
import com.prinonix.ui.filtersearch.FilterSearchActivity;
import com.prinonix.ui.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/** The map screens (the Map Search and Nearby Agents tabs, Search Nearby) and the search filter. */
@RunWith(RobolectricTestRunner.class)
public class MapSearchTest {

    /**
     * Both bottom-navigation tabs that show a map; the tab tests run their checks once per entry.
     */
    private static final int[] TABS = {R.id.action_map, R.id.action_nearby_agent};

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    /** Opens the filter from the drawer, lets adjust set it, applies it and waits for the listing. */
    private static Intent filter(HomeActivity home, Consumer<FilterSearchActivity> adjust) throws Exception {
        TestSupport.openDrawerItem(home, R.id.nav_filter);
        Intent opener = shadowOf(home).getNextStartedActivityForResult().intent;
        FilterSearchActivity filter = Robolectric.buildActivity(FilterSearchActivity.class, opener).setup().get();
        adjust.accept(filter);
        // String.valueOf turns a null listing into "null", so the wait below also works when no
        // listing has arrived yet.
        String before = String.valueOf(HomeActivity.strGetListing);
        filter.findViewById(R.id.tv_filter_search_homes).performClick();
        // Delivers the filter's result with code 22, as the filter itself sets it, which starts
        // the filtered search.
        shadowOf(home).receiveResult(opener, 22, shadowOf(filter).getResultIntent());
        // Waits up to 5000 ms for the filtered listing to replace the previous one.
        TestSupport.waitUntil(() -> !before.equals(String.valueOf(HomeActivity.strGetListing)), 5000);
        return opener;
    }

    /** How many registrations there are of receivers declared in the class. */
    private static int receivers(Class<?> type) {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            if (wrapper.getBroadcastReceiver().getClass().getEnclosingClass() == type)
                count++;
        return count;
    }

    @Test
    public void filterSendsTheBathroomTypeAndRestoresItAndTheListDate() throws Exception {
        TestSupport.savePosition(35.7796, -78.6382);
        HomeActivity home = TestSupport.launch();
        Intent opener = filter(home, filter -> {
            // One plus tap on bathrooms, then the second bathroom type and the sixth date range,
            // which the reopened screen shows as "Half Bathroom" and "Last 2 Months".
            filter.findViewById(R.id.ivPlusBathroom).performClick();
            ((Spinner) filter.findViewById(R.id.sp_bathroom_type)).setSelection(1);
            ((Spinner) filter.findViewById(R.id.spdate)).setSelection(5);
        });
        // Active residential homes listed in the last 2 months with a half bathroom: seed 1001 only.
        List<String> found = new ArrayList<>();
        for (PropertyBean property : TestSupport.listing().getProperty())
            found.add(property.getLListingID());
        assertEquals(Arrays.asList("1001"), found);

        FilterSearchActivity reopened = Robolectric.buildActivity(FilterSearchActivity.class, opener).setup().get();
        // The reopened filter reads both spinners back from the saved filter.
        assertEquals("Half Bathroom", ((Spinner) reopened.findViewById(R.id.sp_bathroom_type)).getSelectedItem());
        assertEquals("Last 2 Months", ((Spinner) reopened.findViewById(R.id.spdate)).getSelectedItem());
    }

    @Test
    public void searchNearbyWithoutAPositionShowsTheFilteredListingAndLetsGoOfItsReceiver() throws Exception {
        // No position is saved in this test, so Search Nearby has only the filtered listing to
        // show.
        HomeActivity home = TestSupport.launch();
        filter(home, filter -> { });
        TestSupport.openDrawerItem(home, R.id.nav_search_nearby);
        Fragment map = home.getSupportFragmentManager().findFragmentById(R.id.content_home)
                .getChildFragmentManager().findFragmentById(R.id.map_nearyby);
        TestSupport.waitUntil(() -> !markers(map, null).isEmpty(), 5000);
        // While Search Nearby is showing, exactly one of its receivers is registered.
        assertEquals(1, receivers(NearByFragment.class));

        TestSupport.openDrawerItem(home, R.id.nav_property_list);
        // Moving to another screen unregisters it, leaving none.
        assertEquals(0, receivers(NearByFragment.class));
    }

    @Test
    public void agentsToggleHidesAndShowsTheAgentsOnBothMapTabs() throws Exception {
        HomeActivity home = TestSupport.launch();
        for (int tab : TABS) {
            TestSupport.click(home, tab);
            SupportMapFragment map = TestSupport.tabMap(home);
            // Each tab starts with 3 markers; the test waits up to 5000 ms for them.
            TestSupport.waitUntil(() -> markers(map, null).size() == 3, 5000);
            ToggleButton agents = home.findViewById(R.id.toggleBtnAgents);
            // Turning the toggle off removes every marker, and turning it back on restores all 3.
            agents.performClick();
            TestSupport.settle();
            assertEquals(0, markers(map, null).size());
            agents.performClick();
            TestSupport.settle();
            assertEquals(3, markers(map, null).size());
        }
    }

    @Test
    public void mapTabsKeepTheirReceiversAndAgentsWhenTheirViewIsRebuilt() throws Exception {
        HomeActivity home = TestSupport.launch();
        FragmentManager manager = home.getSupportFragmentManager();
        for (int tab : TABS) {
            TestSupport.click(home, tab);
            Fragment shown = manager.findFragmentById(R.id.content_bottom_navigation);
            for (int i = 0; i < 2; i++) {
                // Detaching and attaching the tab twice rebuilds its view twice.
                manager.beginTransaction().detach(shown).commitNow();
                manager.beginTransaction().attach(shown).commitNow();
            }
            // Exactly 2 receivers must remain after the rebuilds, so each rebuild releases what
            // the previous view registered.
            assertEquals(2, receivers(shown.getClass()));
            // The markers must come back on the rebuilt map, up to 5000 ms later.
            TestSupport.waitUntil(() -> markers(TestSupport.tabMap(home), null).size() == 3, 5000);
        }
    }
}
