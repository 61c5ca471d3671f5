/*
 * Robolectric tests that reach each property screen through HomeActivity's drawer: the nearby map,
 * the sortable property list, the details, description and photos, the map legend and the filter
 * search. Each test starts from setUp's call to TestSupport.setUp, then calls launch, which stores
 * a position, starts HomeActivity and waits for HomeActivity.strGetListing. After that,
 * TestSupport.listing() gives the properties every expectation is computed from. The prices helper
 * turns that listing into the price strings a correctly sorted list would show. openFirstDetails
 * and tapInfoWindow hold the shared navigation into the details screens.
 */
package com.prinonix.ui.home.properties;

import static com.prinonix.TestSupport.layout;
import static com.prinonix.TestSupport.markers;
import static com.prinonix.TestSupport.next;
import static com.prinonix.TestSupport.rows;
import static com.prinonix.TestSupport.screen;
import static com.prinonix.TestSupport.started;
import static com.prinonix.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prinonix.R;
import com.prinonix.TestSupport;
import com.prinonix.model.request.FilterSearchReq;
import com.prinonix.model.response.PropertyBean;
import com.prinonix.ui.filtersearch.FilterSearchActivity;
import com.prinonix.ui.home.HomeActivity;
import com.prinonix.ui.home.agents.AgentDetailActivity;
import com.prinonix.ui.home.moreinfo.MoreInfoActivity;
import com.prinonix.ui.home.properties.propertyDetail.PropertyDetailActivity;
import com.prinonix.ui.home.properties.propertyImages.PropertyImages;
import com.prinonix.ui.home.properties.propertyImages.SinglePropertyImage;
import com.prinonix.util.PrefKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The property jobs (issue 8), each from the drawer of HomeActivity against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PropertiesTest {

    /**
     * Set only by launch, so a test must call launch before touching home.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // JUnit runs this before every test, so no test depends on state left by another.
        TestSupport.setUp();
    }

    /**
     * The order matters: the position is saved before the activity starts, and the wait blocks for
     * up to 5000 ms until HomeActivity has stored the listing that the tests read back.
     */
    private void launch() throws Exception {
        TestSupport.savePosition(35.7796, -78.6382);
        home = TestSupport.launch();
        TestSupport.waitUntil(() -> HomeActivity.strGetListing != null, 5000);
    }

    /**
     * Builds the price column a sorted list should show from a copy of the listing, so the listing
     * itself is never reordered. A null order keeps the listing's own order, which is what the
     * list shows at first and after reset. An asking price of "315000" becomes "$315000".
     */
    private static List<String> prices(List<PropertyBean> properties, Comparator<PropertyBean> order) {
        List<PropertyBean> sorted = new ArrayList<>(properties);
        // Collections.sort is stable, so properties that compare equal keep their listing order,
        // and the list must break ties the same way for the assertions to hold.
        if (order != null)
            Collections.sort(sorted, order);
        List<String> prices = new ArrayList<>();
        for (PropertyBean property : sorted)
            prices.add("$" + property.getLAskingPrice());
        return prices;
    }

    /** Opens the details of the property list's first row and waits for getPropertyById. */
    private PropertyDetailActivity openFirstDetails() throws Exception {
        TestSupport.openDrawerItem(home, R.id.nav_property_list);
        RecyclerView list = screen(home).findViewById(R.id.rv_property_list);
        // Laying the list out creates its row views; without it getChildAt(0) would have no child
        // to click.
        layout(list);
        list.getChildAt(0).performClick();
        final PropertyDetailActivity detail = next(home, PropertyDetailActivity.class);
        // Waits until the details screen shows both remark tabs, for up to 5000 ms.
        TestSupport.waitUntil(() -> ((TabLayout) detail.findViewById(R.id.tab_layout)).getTabCount() == 2, 5000);
        return detail;
    }

    /** Taps the marker, then its info window (the map view's last child). */
    private static void tapInfoWindow(Fragment map, View marker) {
        marker.performClick();
        // Idling lets the marker click add the info window before the map view's children are
        // read.
        TestSupport.idle();
        ViewGroup view = (ViewGroup) map.getView();
        // Relies on the info window being the most recently added child of the map fragment's
        // view.
        view.getChildAt(view.getChildCount() - 1).performClick();
    }

    @Test
    public void searchNearbyShowsPropertiesAndAgentsAndOpensThem() throws Exception {
        launch();
        TestSupport.openDrawerItem(home, R.id.nav_search_nearby);
        assertEquals("Search Nearby", text(home, R.id.toolbar_title));
        // The nearby map is a child fragment of the fragment shown in content_home, so it is found
        // through that fragment's child manager.
        final Fragment map = home.getSupportFragmentManager().findFragmentById(R.id.content_home)
                .getChildFragmentManager().findFragmentById(R.id.map_nearyby);
        // Waits until both property and agent markers are on the map, for up to 5000 ms.
        TestSupport.waitUntil(() -> !markers(map, "property").isEmpty() && !markers(map, "agent").isEmpty(), 5000);

        // A property's price tag opens its window and then its details.
        tapInfoWindow(map, markers(map, "property").get(0));
        String price = text(map.getView(), R.id.tvPropertyPrice);
        Intent details = started(home, PropertyDetailActivity.class);
        // The details intent carries the property as JSON under "propertyData", and its asking
        // price with a "$" prefix must equal the price shown in the info window.
        assertEquals(price, "$" + new Gson().fromJson(details.getStringExtra("propertyData"), PropertyBean.class).getLAskingPrice());

        // An agent's car opens the agent window and then the agent's details.
        tapInfoWindow(map, markers(map, "agent").get(0));
        assertFalse(text(map.getView(), R.id.tvAgentName).isEmpty());
        started(home, AgentDetailActivity.class);
    }

    @Test
    public void propertyListSortsAndOpensDetails() throws Exception {
        launch();
        // The listing that was loaded at launch is the source of every expected row below.
        final List<PropertyBean> properties = TestSupport.listing().getProperty();
        TestSupport.openDrawerItem(home, R.id.nav_property_list);
        View screen = screen(home);
        RecyclerView list = screen.findViewById(R.id.rv_property_list);
        assertEquals("Results " + properties.size(), text(screen, R.id.tv_total_properties));
        // Before any sort, rows follow the listing order, which is prices with a null order.
        assertEquals(prices(properties, null), rows(list, R.id.tv_property_price));

        // Each row shows its status in the status colour.
        layout(list);
        TextView status = list.getChildAt(0).findViewById(R.id.tv_property_status);
        assertEquals("Active", status.getText().toString());
        assertEquals(ContextCompat.getColor(home, R.color.status_active), status.getCurrentTextColor());

        // Asking prices are strings, so both comparators parse them as doubles. "249000" then
        // sorts below "315000" by value.
        Comparator<PropertyBean> byPrice = (a, b) -> Double.compare(Double.parseDouble(a.getLAskingPrice()), Double.parseDouble(b.getLAskingPrice()));
        Comparator<PropertyBean> bySqFt = (a, b) -> Double.compare(Double.parseDouble(a.getLMDec1()), Double.parseDouble(b.getLMDec1()));
        // Pairs each sort option's view id with the order the rows should then have. The
        // high-to-low options reverse the matching low-to-high comparator, the date option
        // compares listing dates newest first, and reset maps to null, meaning the listing order.
        Object[][] sorts = {
                {R.id.tv_sort_price_high_to_low, Collections.reverseOrder(byPrice)},
                {R.id.tv_sort_price_low_to_high, byPrice},
                {R.id.tv_sort_sqfeet_high_to_low, Collections.reverseOrder(bySqFt)},
                {R.id.tv_sort_sqfeet_low_to_high, bySqFt},
                {R.id.tv_sort_date, (Comparator<PropertyBean>) (a, b) -> b.getLListingDate().compareTo(a.getLListingDate())},
                {R.id.tv_reset_property, null}};
        // Each pass opens the sort panel again before tapping an option. Expected rows are always
        // computed from the unsorted listing, so each option's result is checked on its own and
        // does not depend on the option before it.
        for (Object[] sort : sorts) {
            screen.findViewById(R.id.linearSort).performClick();
            screen.findViewById((Integer) sort[0]).performClick();
            @SuppressWarnings("unchecked") Comparator<PropertyBean> order = (Comparator<PropertyBean>) sort[1];
            assertEquals(prices(properties, order), rows(list, R.id.tv_property_price));
        }

        // Reset is the last entry in the table, so the rows are back in listing order and row 1
        // matches properties.get(1).
        list.getChildAt(1).performClick();
        Intent details = started(home, PropertyDetailActivity.class);
        assertEquals(properties.get(1).getLListingID(),
                new Gson().fromJson(details.getStringExtra("propertyData"), PropertyBean.class).getLListingID());
    }

    @Test
    public void propertyListComesBackFromTheBackStackAndOpensOffline() throws Exception {
        launch();
        final List<PropertyBean> properties = TestSupport.listing().getProperty();
        TestSupport.openDrawerItem(home, R.id.nav_property_list);
        screen(home).findViewById(R.id.linearSort).performClick();
        screen(home).findViewById(R.id.tv_sort_price_high_to_low).performClick();
        // Captures the high-to-low order so it can be compared once the list's view has been
        // rebuilt.
        List<String> sorted = rows((RecyclerView) screen(home).findViewById(R.id.rv_property_list), R.id.tv_property_price);

        // Back from another screen, the list's new view shows the same rows, and reset still works.
        TestSupport.openDrawerItem(home, R.id.nav_mortgage);
        // Opening the mortgage screen put the list on the back stack; popping it immediately
        // brings the list fragment back with a new view.
        home.getSupportFragmentManager().popBackStackImmediate();
        TestSupport.idle();
        RecyclerView list = screen(home).findViewById(R.id.rv_property_list);
        assertEquals(sorted, rows(list, R.id.tv_property_price));
        screen(home).findViewById(R.id.linearSort).performClick();
        screen(home).findViewById(R.id.tv_reset_property).performClick();
        assertEquals(prices(properties, null), rows(list, R.id.tv_property_price));

        // Opened offline, the list says so, and reset, like the sorts, does nothing.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TestSupport.openDrawerItem(home, R.id.nav_property_list);
        assertEquals(home.getString(R.string.no_internet), TestSupport.toast());
        screen(home).findViewById(R.id.linearSort).performClick();
        screen(home).findViewById(R.id.tv_reset_property).performClick();
        // Offline, the list stays empty even after reset.
        assertTrue(rows((RecyclerView) screen(home).findViewById(R.id.rv_property_list), R.id.tv_property_price).isEmpty());
    }

    @Test
    public void propertyDetailsShowTheServersDataAndKeepFavourites() throws Exception {
        // Signs in before launch, so the details screen starts with a signed-in user.
        TestSupport.signIn("john", "john123");
        launch();
        PropertyDetailActivity detail = openFirstDetails();
        // Seed property 1001: 3 beds, 2 full baths, 1,850 sq ft, listed 12 days ago.
        assertEquals("$315000", text(detail, R.id.tv_property_detail_price));
        assertEquals("3", text(detail, R.id.tv_property_detail_no_of_beds));
        assertEquals("2", text(detail, R.id.tv_property_detail_no_of_bath));
        assertEquals("1850", text(detail, R.id.tv_property_detail_sqft));
        assertEquals("12", text(detail, R.id.tv_property_detail_days));
        TabLayout tabs = detail.findViewById(R.id.tab_layout);
        assertEquals("Agent Remarks", tabs.getTabAt(0).getText().toString());
        assertEquals("Public Remarks", tabs.getTabAt(1).getText().toString());
        // The tab pages need a layout pass and an idle main looper before their remarks text can
        // be read.
        layout(detail.getWindow().getDecorView());
        TestSupport.idle();
        assertEquals("Porch, hardwood floors, fenced yard.", text(detail, R.id.tv_remarks));

        // The heart adds the property to the saved favourites and takes it out again.
        detail.findViewById(R.id.imgFavourite).performClick();
        // Favourites are stored as a JSON array under "favourite_property_detail", and after one
        // tap it holds property 1001.
        assertTrue(detail.loadPref("favourite_property_detail").contains("\"L_ListingID\":\"1001\""));
        detail.findViewById(R.id.imgFavourite).performClick();
        // A second tap removes the same property, leaving an empty JSON array.
        assertEquals("[]", detail.loadPref("favourite_property_detail"));
    }

    @Test
    public void descriptionAndPhotosOfAProperty() throws Exception {
        launch();
        PropertyDetailActivity detail = openFirstDetails();

        detail.findViewById(R.id.tv_property_details).performClick();
        Activity description = next(detail, PropertyDescriptionActivity.class);
        assertEquals("Renovated two-storey house on a quiet street near downtown.", text(description, R.id.tv_detail_description));
        // The description formats the price with grouping and cents, while the details screen
        // shows the raw "$315000".
        assertEquals("$315,000.00", text(description, R.id.tv_list_price));
        assertEquals("3", text(description, R.id.tv_total_bathrooms));
        assertEquals("512 N Person St, Raleigh, NC 27604", text(description, R.id.tv_address));

        detail.findViewById(R.id.iv_property_detail_image).performClick();
        final PropertyImages photos = next(detail, PropertyImages.class);
        // The photo count comes from a request, so the test waits up to 5000 ms for "2".
        TestSupport.waitUntil(() -> "2".equals(text(photos, R.id.tv_total_images)), 5000);
        RecyclerView grid = photos.findViewById(R.id.rv_property_images);
        layout(grid);
        // After layout the grid has one child per photo, two for property 1001.
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).findViewById(R.id.img_property).performClick();
        Activity single = next(photos, SinglePropertyImage.class);
        // The single image screen shows position over total, so the second of two photos reads
        // "2/2".
        assertEquals("2/2", text(single, R.id.tv_no_images));
    }

    @Test
    public void legendStatusNarrowsThePropertyList() throws Exception {
        launch();
        TestSupport.openDrawerItem(home, R.id.nav_property_list);
        screen(home).findViewById(R.id.ibMapLegend).performClick();
        // The legend button starts MoreInfoActivity for a result with request code 21.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(21, request.requestCode);
        assertEquals(MoreInfoActivity.class.getName(), request.intent.getComponent().getClassName());
        // The legend is built from the intent that was started, because Robolectric only records
        // the start.
        MoreInfoActivity legend = Robolectric.buildActivity(MoreInfoActivity.class, request.intent).setup().get();
        legend.findViewById(R.id.ll_more_info_pending).performClick();
        assertTrue(legend.isFinishing());
        // The legend's result is handed to home by hand, which is what makes the list ask again.
        shadowOf(home).receiveResult(request.intent, shadowOf(legend).getResultCode(), shadowOf(legend).getResultIntent());

        final RecyclerView list = screen(home).findViewById(R.id.rv_property_list);
        // Choosing Pending narrows the list to one row; the test waits up to 5000 ms for it.
        TestSupport.waitUntil(() -> rows(list, R.id.tv_property_status).size() == 1, 5000);
        assertEquals("Pending", rows(list, R.id.tv_property_status).get(0));
        assertEquals("Results 1", text(screen(home), R.id.tv_total_properties));

        // Back on Map Search, its Reset drops the requested status and asks for the whole listing again.
        home.getSupportFragmentManager().popBackStackImmediate();
        TestSupport.idle();
        TestSupport.click(home, R.id.tvReset);
        // Reset clears the static HomeActivity.isStatusRequested flag at once, before the new
        // listing comes back.
        assertFalse(HomeActivity.isStatusRequested);
        TestSupport.settle();
        TestSupport.openDrawerItem(home, R.id.nav_property_list);
        // With no status requested, all 8 properties of the listing come back.
        assertEquals(8, rows((RecyclerView) screen(home).findViewById(R.id.rv_property_list), R.id.tv_property_status).size());
    }

    @Test
    public void filterSearchBuildsTheRequestAndIsRestored() throws Exception {
        launch();
        TestSupport.openDrawerItem(home, R.id.nav_filter);
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(FilterSearchActivity.class.getName(), request.intent.getComponent().getClassName());
        FilterSearchActivity filter = Robolectric.buildActivity(FilterSearchActivity.class, request.intent).setup().get();
        // Three plus taps and one minus tap leave the bedroom count at 2.
        filter.findViewById(R.id.ivPlusBedroom).performClick();
        filter.findViewById(R.id.ivPlusBedroom).performClick();
        filter.findViewById(R.id.ivPlusBedroom).performClick();
        filter.findViewById(R.id.ivMinusBedroom).performClick();
        ((Spinner) filter.findViewById(R.id.spSubType)).setSelection(2);
        filter.findViewById(R.id.tv_filter_search_homes).performClick();

        // Result code 22 is the one home accepts from the filter.
        assertEquals(22, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        // The filter request travels as JSON under "searchFilterReqObj".
        FilterSearchReq req = new Gson().fromJson(result.getStringExtra("searchFilterReqObj"), FilterSearchReq.class);
        assertEquals("searchProperty", req.methodName);
        assertEquals("2", req.getBedroom());
        // Bathrooms were never touched, so they are sent as "0".
        assertEquals("0", req.getBathroom());
        assertEquals("1", req.getStatus());
        assertEquals("Residential", req.getType());
        assertEquals("Detached", req.getSub_type());
        assertEquals("5000001", req.getMaxPrice());
        // Hands the filter result to home by hand, which starts a new search.
        shadowOf(home).receiveResult(request.intent, 22, result);

        // Active detached homes with 2+ bedrooms: only seed property 1001.
        final String before = HomeActivity.strGetListing;
        // The listing string changes when the filtered search replies; the test waits up to 5000
        // ms for that.
        TestSupport.waitUntil(() -> !before.equals(HomeActivity.strGetListing), 5000);
        List<PropertyBean> found = TestSupport.listing().getProperty();
        assertEquals(1, found.size());
        assertEquals("1001", found.get(0).getLListingID());

        // Reopened, the saved filter is back; Reset clears it.
        filter = Robolectric.buildActivity(FilterSearchActivity.class, request.intent).setup().get();
        assertEquals("2", text(filter, R.id.tvBedroom));
        assertEquals("Detached", ((Spinner) filter.findViewById(R.id.spSubType)).getSelectedItem());
        filter.findViewById(R.id.tv_reset_filter).performClick();
        assertEquals(filter.getString(R.string.any), text(filter, R.id.tvBedroom));
        // Reset also removes the stored filter, not just the values shown on screen.
        assertNull(filter.loadPref(PrefKey.FILTER_DATA));
    }
}
