/*
 * Drives the neighbourhood screen end to end under Robolectric. Each test saves a device position,
 * then walks from the home screen through the first listed property's details to the neighbourhood
 * link. It then builds the neighbourhood activity from the intent the details screen started. The
 * property's coordinates are parsed from that intent's JSON extra, so distances, route ends and
 * the street view are checked against whichever property the first row holds. Expected places and
 * users come from the seed JSON resource, looked up with seed(). Steps that depend on replies wait
 * with a limit of 5000.
 */
package com.prinonix.ui.neighbourhood;

import static com.prinonix.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.maps.android.SphericalUtil;
import com.prinonix.R;
import com.prinonix.TestSupport;
import com.prinonix.model.response.GetPropertyByIdResp;
import com.prinonix.ui.home.HomeActivity;
import com.prinonix.ui.home.properties.propertyDetail.PropertyDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The neighbourhood jobs (issue 14), from the property details screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NeighbourhoodTest {

    /**
     * Built by open() and null until then, so every test calls open() before touching it.
     */
    private ActNeighbourhood screen;
    /**
     * Parsed from the "propertydetail" extra; the school distance, the route's last point and the
     * street view text are all checked against it.
     */
    private LatLng property;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        // The saved position becomes the route's origin in the directions test, whose first
        // polyline point must match these coordinates.
        TestSupport.savePosition(35.7796, -78.6382);
    }

    /** Home, the property list's first row, its details, then the neighbourhood link. */
    private void open() throws Exception {
        HomeActivity home = TestSupport.launch();
        // HomeActivity.strGetListing is waited on before the list is opened, because row 0 of that
        // list is clicked below.
        TestSupport.waitUntil(() -> HomeActivity.strGetListing != null, 5000);
        TestSupport.openDrawerItem(home, R.id.nav_property_list);
        RecyclerView list = TestSupport.screen(home).findViewById(R.id.rv_property_list);
        // A RecyclerView creates no child views until it is laid out; without this, getChildAt(0)
        // would be null.
        TestSupport.layout(list);
        list.getChildAt(0).performClick();
        PropertyDetailActivity detail = TestSupport.next(home, PropertyDetailActivity.class);
        // Two tabs are taken as the sign that the details screen has finished loading before the
        // neighbourhood link is clicked.
        TestSupport.waitUntil(() -> ((TabLayout) detail.findViewById(R.id.tab_layout)).getTabCount() == 2, 5000);
        detail.findViewById(R.id.tv_property_neighbourhood).performClick();
        // Robolectric records the started intent but does not launch it, so the activity is built
        // by hand below from this same intent and its extras.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        GetPropertyByIdResp.DataBean data = new Gson().fromJson(intent.getStringExtra("propertydetail"),
                GetPropertyByIdResp.DataBean.class);
        // Both coordinates arrive as strings, and Double.parseDouble throws on malformed text; the
        // longitude getter is getLongX.
        property = new LatLng(Double.parseDouble(data.getLat()), Double.parseDouble(data.getLongX()));
        // setup() carries the activity through create, start, resume and visible before the test
        // clicks anything.
        screen = Robolectric.buildActivity(ActNeighbourhood.class, intent).setup().get();
        TestSupport.idle();
    }

    private GoogleMap map() {
        return TestSupport.map(screen.getSupportFragmentManager().findFragmentById(R.id.map_neighbourhood));
    }

    /**
     * Marker titles are read as the content descriptions of the map view's direct children. A
     * child without one adds the string "null", because String.valueOf is given a null object.
     */
    private List<String> markerTitles() {
        ViewGroup view = (ViewGroup) screen.getSupportFragmentManager().findFragmentById(R.id.map_neighbourhood).getView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++)
            titles.add(String.valueOf(view.getChildAt(i).getContentDescription()));
        return titles;
    }

    /** The entry of the server stand-in's seed whose key has the value. */
    private static JsonObject seed(String list, String key, String value) throws Exception {
        // Try-with-resources closes the reader even when a match returns from inside the loop.
        try (Reader reader = new InputStreamReader(NeighbourhoodTest.class.getResourceAsStream("/stubserver/seed.json"), "UTF-8")) {
            // Values are compared as strings, so a numeric seed id 3 matches "3". An entry that
            // lacks the key makes get(key) return null, and getAsString then throws
            // NullPointerException.
            for (JsonElement e : new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray(list))
                if (value.equals(e.getAsJsonObject().get(key).getAsString()))
                    return e.getAsJsonObject();
        }
        // Reached only after the whole list is scanned without a match. A list name absent from
        // the seed makes getAsJsonArray return null, so the loop above throws first.
        throw new AssertionError(value + " not in the seed's " + list);
    }

    @Test
    public void schoolsNearThePropertyWithDistanceFromIt() throws Exception {
        // On a device whose locale writes decimals with a comma.
        Locale.setDefault(Locale.GERMANY);
        open();
        RecyclerView schools = screen.findViewById(R.id.rv_nearby_schools);
        TestSupport.waitUntil(() -> schools.getAdapter() != null, 5000);
        TestSupport.idle();
        // Laid out by the screen's own pass: the scrolling parent lets the list take all its rows.
        assertEquals(3, schools.getChildCount());
        // The empty-list message must stay hidden once rows exist.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_schools).getVisibility());
        View row = schools.getChildAt(0);
        assertEquals("Wiley Elementary School", text(row, R.id.tv_school_name));
        assertEquals("301 St Mary's St, Raleigh", text(row, R.id.tv_school_vicinity));
        assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.rating_bar_school)).getRating(), 0.01f);
        // Expected distance in miles: the great-circle metres from the property to the school's
        // coordinates, times 0.000621371192 miles per metre.
        double miles = SphericalUtil.computeDistanceBetween(property, new LatLng(35.7855, -78.65)) * 0.000621371192;
        // The distance is rounded to two decimals: 0.8349 mi becomes round(83.49) = 83, which
        // gives 0.83. String.valueOf always writes a dot, so the test expects "0.83 mi" even under
        // the German default locale.
        assertEquals(String.valueOf(Math.round(miles * 100) / 100.0) + " mi", text(row, R.id.tv_school_distance));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void directionsDrawTheRouteFromTheSavedPosition() throws Exception {
        open();
        screen.findViewById(R.id.ll_directions).performClick();
        GoogleMap map = map();
        // The private "polylines" field of GoogleMap is read by reflection to reach the points of
        // the drawn route. The same Map object is polled below, so lines added later are seen.
        Field field = GoogleMap.class.getDeclaredField("polylines");
        field.setAccessible(true);
        Map<?, PolylineOptions> lines = (Map<?, PolylineOptions>) field.get(map);
        // Exactly one route line is expected once the directions have been handled.
        TestSupport.waitUntil(() -> lines.size() == 1, 5000);
        List<LatLng> points = lines.values().iterator().next().getPoints();
        // The first point must be the saved position and the last point the property, each within
        // 1e-5 degrees.
        assertEquals(35.7796, points.get(0).latitude, 1e-5);
        assertEquals(-78.6382, points.get(0).longitude, 1e-5);
        assertEquals(property.latitude, points.get(points.size() - 1).latitude, 1e-5);
        assertEquals(property.longitude, points.get(points.size() - 1).longitude, 1e-5);
        // containsAll ignores order and any extra markers.
        assertTrue(markerTitles().containsAll(Arrays.asList("Destination", "Origin")));
    }

    @Test
    public void nearbyPlacesGetMarkersAndTheCameraFitsThem() throws Exception {
        open();
        screen.findViewById(R.id.ll_nearby).performClick();
        // The wait is for one late place marker before the snapshot is taken; the set is then
        // checked for the other expected titles.
        TestSupport.waitUntil(() -> markerTitles().contains("Pullen Park"), 5000);
        List<String> places = markerTitles();
        assertTrue(places.containsAll(Arrays.asList("Destination", "Origin", "Wiley Elementary School",
                "Beasley's Chicken + Honey", "WakeMed Raleigh Campus")));
        // The origin and destination markers are dropped, so the expected bounds cover only the
        // nearby places.
        places.removeAll(Arrays.asList("Destination", "Origin"));
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (String place : places) {
            // Any remaining marker title not in the seed's places list fails the test here with an
            // AssertionError.
            JsonObject seed = seed("places", "name", place);
            bounds.include(new LatLng(seed.get("lat").getAsDouble(), seed.get("lng").getAsDouble()));
        }
        LatLngBounds fit = bounds.build();
        LatLng target = map().getCameraPosition().target;
        // The camera target must sit at the midpoint of those bounds. For example, latitudes 35.77
        // and 35.79 give 35.78, and the tolerance is 1e-4 degrees.
        assertEquals((fit.southwest.latitude + fit.northeast.latitude) / 2, target.latitude, 1e-4);
        assertEquals((fit.southwest.longitude + fit.northeast.longitude) / 2, target.longitude, 1e-4);
    }

    @Test
    public void streetViewStandsAtTheProperty() throws Exception {
        open();
        screen.findViewById(R.id.ll_street_view).performClick();
        TestSupport.idle();
        // Street view replaces the map, so the map container must be gone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_streetview_fragment).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_map_fragment).getVisibility());
        // The panorama fragment comes from the framework FragmentManager, not the support one. Its
        // view is a TextView describing where the panorama stands and how its camera points.
        String shown = ((TextView) screen.getFragmentManager().findFragmentById(R.id.streetviewpanorama).getView())
                .getText().toString();
        // The expected text is the property's coordinates in Double's own text form joined by ",
        // ", followed by the search radius.
        assertTrue(shown, shown.contains(property.latitude + ", " + property.longitude + " (within 200 m)"));
        assertTrue(shown, shown.contains("bearing 180.0, tilt 3.0, zoom 12.0"));
    }

    @Test
    public void chatAboutThePropertyOpensItsAgentButNotForAgents() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        open();
        screen.findViewById(R.id.btn_chat_about_property_neighbourhood).performClick();
        // peekNextStartedActivity looks without consuming, so getNextStartedActivity below still
        // returns the chat intent.
        TestSupport.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 5000);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.applozic.mobicomkit.uiwidgets.conversation.activity.ConversationActivity",
                chat.getComponent().getClassName());
        // The expected chat partner is found in two steps: the property's seed entry, keyed by the
        // screen's "propertyId" extra, gives agent_id, and that id's users entry gives the display
        // name.
        String agentId = seed("properties", "id", screen.getIntent().getStringExtra("propertyId")).get("agent_id").getAsString();
        assertEquals(agentId, chat.getStringExtra("userId"));
        assertEquals(seed("users", "id", agentId).get("user_name").getAsString(), chat.getStringExtra("displayName"));

        // After signing in as the seeded agent account, the same button is refused. The toast is
        // asserted without a wait, so the refusal has to happen during the click itself.
        TestSupport.signIn("alice", "alice123");
        screen.findViewById(R.id.btn_chat_about_property_neighbourhood).performClick();
        assertEquals("Only user can chat with agents", TestSupport.toast());
    }
}
