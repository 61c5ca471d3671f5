/*
 * Robolectric tests of HomeActivity's spot tab, which shows one marker per nearby listing and
 * moves the markers as the device's heading changes. setUp gives the device a camera with 60°
 * horizontal and 45° vertical view angles, plus accelerometer and magnetic-field sensors. face
 * sends both sensors a reading for a heading, and render draws the whole window. The first test
 * compares marker left margins across headings against width / 60 pixels per degree, then opens
 * the detail panel. The second checks that the tab shows no markers until a position is stored.
 */
package com.prinonix.ui.home.spotview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinonix.R;
import com.prinonix.TestSupport;
import com.prinonix.model.response.PropertyBean;
import com.prinonix.ui.filtersearch.FilterSearchActivity;
import com.prinonix.ui.home.HomeActivity;
import com.prinonix.ui.home.properties.propertyDetail.PropertyDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SpotViewTest {

    /**
     * Sends events to whatever listeners the spot screen registered with the system sensor
     * manager.
     */
    private ShadowSensorManager sensors;
    private Sensor gravity, compass;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        // The device: a back camera with its view angles, and the gravity and compass sensors.
        Context app = RuntimeEnvironment.getApplication();
        // Granted before the camera is touched, so camera use is permitted in this test
        // environment.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // With 60 degrees across, the marker area's width covers 60 degrees of heading, which the
        // shift assertions divide by.
        parameters.set("horizontal-view-angle", "60");
        parameters.set("vertical-view-angle", "45");
        camera.setParameters(parameters);
        // Released once the parameters are set, so the camera is not left held by the test.
        camera.release();
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        gravity = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        compass = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Added to the manager so the spot screen finds a sensor of each type.
        sensors.addSensor(gravity);
        sensors.addSensor(compass);
    }

    /**
     * The phone held upright with its camera towards heading degrees: gravity along its y axis,
     * the earth's field (north and down) turned into its axes.
     */
    private void face(double heading) {
        // The earth's field is split by heading. At 0° the compass reads (0, -40, -20); at 30° it
        // reads (-10, -40, about -17.3). The -40 on y is the downward part, opposite to gravity's
        // +9.81.
        double h = Math.toRadians(heading);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gravity)
                .setValues(new float[]{0, 9.81f, 0}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(compass)
                .setValues(new float[]{(float) (-20 * Math.sin(h)), -40, (float) (-20 * Math.cos(h))}).build());
        // Lets the screen handle both readings before the caller reads marker positions.
        TestSupport.idle();
    }

    private static void render(HomeActivity home) {
        View screen = home.getWindow().getDecorView();
        // The bitmap only serves as a drawing target and is dropped. The shift checks read margins
        // after this full draw of the window.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        TestSupport.idle();
    }

    @Test
    public void spotTabShowsNearbyPropertiesAndMarkerOpensPanel() throws Exception {
        TestSupport.savePosition(35.7796, -78.6382);
        HomeActivity home = TestSupport.launch();
        // The position is stored before launch, and the wait polls the static listing field for up
        // to 5 seconds.
        TestSupport.waitUntil(() -> HomeActivity.strGetListing != null, 5000);
        PropertyBean first = TestSupport.listing().getProperty().get(0);
        int count = TestSupport.listing().getProperty().size();

        home.findViewById(R.id.action_spot).performClick();
        TestSupport.idle();
        face(0);
        RelativeLayout markers = home.findViewById(R.id.rl_spot_view_markers);
        // One child of the marker layout per property in the listing.
        assertEquals(count, markers.getChildCount());
        View marker = ((ViewGroup) markers.getChildAt(0)).getChildAt(0);
        // The address is cut to its first 15 characters plus "...", so this check needs the first
        // address to be at least 15 characters long.
        assertEquals(first.getLAddress().substring(0, 15) + "...", ((TextView) marker.findViewById(R.id.tvAddress_spotview)).getText().toString());

        // Turning 30 degrees right moves the marker 30 degrees' worth of pixels left.
        render(home);
        int left = ((RelativeLayout.LayoutParams) markers.getChildAt(0).getLayoutParams()).leftMargin;
        face(30);
        render(home);
        int shift = left - ((RelativeLayout.LayoutParams) markers.getChildAt(0).getLayoutParams()).leftMargin;
        // Example: a 1200 px wide layout gives 20 px per degree, so a 30° turn moves the marker
        // 600 px left, within 2 px.
        assertEquals(markers.getWidth() / 60f * 30, shift, 2);
        // Turning on across north to 350 moves it 40 degrees' worth right, not 320 left.
        left = ((RelativeLayout.LayoutParams) markers.getChildAt(0).getLayoutParams()).leftMargin;
        face(350);
        render(home);
        // From 30° to 350° the short way is 40° left across north. The marker moves right, so the
        // sign is new minus old: 800 px at 1200 px width.
        shift = ((RelativeLayout.LayoutParams) markers.getChildAt(0).getLayoutParams()).leftMargin - left;
        assertEquals(markers.getWidth() / 60f * 40, shift, 2);

        // The click goes to the inner marker view and fills the panel with the listing's status
        // and its asking price after a "$".
        marker.performClick();
        TestSupport.idle();
        assertEquals(first.getLStatus(), ((TextView) home.findViewById(R.id.tv_spotview_property_detail_status)).getText().toString());
        assertEquals("$" + first.getLAskingPrice(), ((TextView) home.findViewById(R.id.tv_spotview_property_detail_price)).getText().toString());

        home.findViewById(R.id.ll_spot_property_detail).performClick();
        // The panel click starts PropertyDetailActivity, with the property in the "propertyData"
        // extra, which must contain its address.
        Intent details = TestSupport.started(home, PropertyDetailActivity.class);
        assertTrue(details.getStringExtra("propertyData").contains(first.getLAddress()));
    }

    @Test
    public void spotTabWaitsForThePosition() throws Exception {
        // No position yet: the listing comes from a filter search.
        HomeActivity home = TestSupport.launch();
        // The drawer item starts FilterSearchActivity for a result. The test builds that activity
        // from the same intent, clicks search and hands its result back to home, and that is how
        // the listing gets loaded.
        TestSupport.openDrawerItem(home, R.id.nav_filter);
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        FilterSearchActivity filter = Robolectric.buildActivity(FilterSearchActivity.class, request.intent).setup().get();
        filter.findViewById(R.id.tv_filter_search_homes).performClick();
        shadowOf(home).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        TestSupport.waitUntil(() -> HomeActivity.strGetListing != null, 5000);
        int count = TestSupport.listing().getProperty().size();
        assertTrue(count > 0);

        home.findViewById(R.id.action_spot).performClick();
        TestSupport.idle();
        face(0);
        render(home);
        RelativeLayout markers = home.findViewById(R.id.rl_spot_view_markers);
        // A listing and sensor readings are present, but without a stored position no markers
        // appear.
        assertEquals(0, markers.getChildCount());

        // Once the position is stored, the next reading shows the properties around it.
        TestSupport.savePosition(35.7796, -78.6382);
        // No relaunch: storing the position and sending the next reading is enough to fill the
        // markers.
        face(0);
        render(home);
        assertEquals(count, markers.getChildCount());
    }
}
