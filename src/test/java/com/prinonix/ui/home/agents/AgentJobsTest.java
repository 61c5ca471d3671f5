package com.prinonix.ui.home.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prinonix.R;
import com.prinonix.TestSupport;
import com.prinonix.ui.home.HomeActivity;
import com.prinonix.ui.home.moreinfo.MoreInfoActivity;
import com.prinonix.ui.signup.SignUpActivity;
import com.prinonix.util.PrefKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/** The agent jobs of issue 9, each from its opener in HomeActivity against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AgentJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @Test
    public void findAnAgentFiltersByNameAndOpensDetails() throws Exception {
        TestSupport.signIn("alice", "alice123");
        HomeActivity home = TestSupport.launch();
        tab(home, R.id.action_agents);
        RecyclerView grid = home.findViewById(R.id.grid_find_agent);
        TestSupport.waitUntil(() -> grid.getAdapter() != null, 5000);
        assertEquals("Already a Movil Agent", title(home));
        assertEquals(Arrays.asList("bob", "carol"), names(grid));

        ((SearchView) home.findViewById(R.id.search)).setQuery("CAR", false);
        TestSupport.waitUntil(() -> grid.getAdapter().getItemCount() == 1, 5000);
        assertEquals(Arrays.asList("carol"), names(grid));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("carol", agentOf(shadowOf(home).getNextStartedActivity()).get("name").getAsString());
    }

    @Test
    public void guestTitleOpensSignUpToBecomeAnAgent() throws Exception {
        HomeActivity home = TestSupport.launch();
        tab(home, R.id.action_agents);
        assertEquals("Become a Movil Agent", title(home));
        home.findViewById(R.id.toolbar_title).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra(PrefKey.becomeAgent));
    }

    @Test
    public void agentListFromTheDrawerOpensDetails() throws Exception {
        HomeActivity home = TestSupport.launch();
        TestSupport.openDrawerItem(home, R.id.nav_agents);
        RecyclerView grid = home.findViewById(R.id.grid_agent);
        TestSupport.waitUntil(() -> grid.getAdapter() != null, 5000);
        assertEquals(Arrays.asList("alice", "bob", "carol"), names(grid));
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("bob", agentOf(shadowOf(home).getNextStartedActivity()).get("name").getAsString());
    }

    @Test
    public void agentDetailsShowTheAgentAndOfferCallMailAndWhatsApp() throws Exception {
        Intent opened = openDetailsFromFindAnAgent("bob");
        AgentDetailActivity detail = Robolectric.buildActivity(AgentDetailActivity.class, opened).setup().get();
        TestSupport.idle();
        assertEquals("bob", text(detail, R.id.tv_agent_detail_name));
        assertEquals("Triangle Homes", text(detail, R.id.tv_agent_detail_company));
        assertEquals("3100 Glenwood Ave, Raleigh, NC", text(detail, R.id.tv_agent_detail_address));
        assertEquals("http://trianglehomes.example", text(detail, R.id.tv_agent_detail_web));
        SupportMapFragment mapFragment = (SupportMapFragment) detail.getSupportFragmentManager().findFragmentById(R.id.map_agent);
        GoogleMap map = map(mapFragment);
        assertEquals(new LatLng(35.8120, -78.6630), map.getCameraPosition().target);
        assertEquals(17f, map.getCameraPosition().zoom, 0f);
        assertEquals(1, markers(mapFragment).size());

        ShadowActivity shadow = shadowOf(detail);
        detail.findViewById(R.id.img_call_agent).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        detail.onRequestPermissionsResult(12, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("You must allow permissions", ShadowToast.getTextOfLatestToast());
        detail.onRequestPermissionsResult(12, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9195550104", dial.getDataString());

        detail.findViewById(R.id.img_mail_agent).performClick();
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertEquals("bob@trianglehomes.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        detail.findViewById(R.id.img_whats_app_agent).performClick();
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(detail.getPackageManager()).installPackage(whatsApp);
        detail.findViewById(R.id.img_whats_app_agent).performClick();
        assertEquals("https://wa.me/9195550104", shadow.getNextStartedActivity().getDataString());

        // An agent without number or email.
        JsonObject agent = agentOf(opened);
        agent.addProperty("contact_number", "");
        agent.addProperty("email", "");
        AgentDetailActivity bare = Robolectric.buildActivity(AgentDetailActivity.class,
                new Intent(opened).putExtra("agentData", agent.toString())).setup().get();
        bare.findViewById(R.id.img_mail_agent).performClick();
        assertEquals("Agent not available on email", ShadowToast.getTextOfLatestToast());
        bare.findViewById(R.id.img_call_agent).performClick();
        assertEquals("Agent not available on call", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nearbyAgentsSkipTheOneAtTheSavedPositionAndOpenDetails() throws Exception {
        TestSupport.savePosition(35.7760, -78.6391); // where alice is
        HomeActivity home = TestSupport.launch();
        tab(home, R.id.action_nearby_agent);
        SupportMapFragment mapFragment = mapOfTab(home);
        GoogleMap map = map(mapFragment);
        TestSupport.waitUntil(() -> !markers(mapFragment).isEmpty(), 5000);
        assertEquals(Arrays.asList("bob", "carol"), agentsOnMap(mapFragment));
        assertEquals("9195550105", ((TextView) mapFragment.getView().findViewById(R.id.tvContactNo)).getText().toString());

        openShownInfoWindow(mapFragment);
        assertEquals("carol", agentOf(shadowOf(home).getNextStartedActivity()).get("name").getAsString());

        home.findViewById(R.id.tvReset).performClick();
        assertEquals(new LatLng(35.7760, -78.6391), map.getCameraPosition().target);
        assertEquals(8f, map.getCameraPosition().zoom, 0f);

        home.findViewById(R.id.tv_map_legend).performClick();
        ShadowActivity.IntentForResult legend = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MoreInfoActivity.class.getName(), legend.intent.getComponent().getClassName());
        assertEquals(21, legend.requestCode);
    }

    @Test
    public void mapSearchWithoutSavedPositionCentresOnTheUsAndOpensDetails() throws Exception {
        HomeActivity home = TestSupport.launch();
        SupportMapFragment mapFragment = mapOfTab(home);
        GoogleMap map = map(mapFragment);
        TestSupport.waitUntil(() -> !markers(mapFragment).isEmpty(), 5000);
        assertEquals(new LatLng(37.0902, -95.7129), map.getCameraPosition().target);
        assertEquals(Arrays.asList("alice", "bob", "carol"), agentsOnMap(mapFragment));
        openShownInfoWindow(mapFragment);
        assertEquals("carol", agentOf(shadowOf(home).getNextStartedActivity()).get("name").getAsString());
    }

    // ---- helpers

    /** Opens the Agents tab as a guest, taps the named agent and returns the details intent. */
    public static Intent openDetailsFromFindAnAgent(String name) throws Exception {
        HomeActivity home = TestSupport.launch();
        tab(home, R.id.action_agents);
        RecyclerView grid = home.findViewById(R.id.grid_find_agent);
        TestSupport.waitUntil(() -> grid.getAdapter() != null, 5000);
        grid.findViewHolderForAdapterPosition(names(grid).indexOf(name)).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AgentDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String title(HomeActivity home) {
        return text(home, R.id.toolbar_title);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static JsonObject agentOf(Intent intent) {
        assertNotNull(intent);
        return new Gson().fromJson(intent.getStringExtra("agentData"), JsonObject.class);
    }

    /** The names shown in an agent grid, laid out first so every cell exists. */
    private static List<String> names(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            names.add(((TextView) grid.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.tv_grid_agent_name)).getText().toString());
        }
        return names;
    }

    private static SupportMapFragment mapOfTab(HomeActivity home) {
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.content_bottom_navigation);
        return (SupportMapFragment) tab.getChildFragmentManager().findFragmentById(R.id.map);
    }

    private static GoogleMap map(SupportMapFragment fragment) {
        GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(m -> map[0] = m);
        TestSupport.idle();
        assertNotNull(map[0]);
        return map[0];
    }

    private static List<View> markers(SupportMapFragment map) {
        ViewGroup view = (ViewGroup) map.getView();
        List<View> markers = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof ImageView) {
                markers.add(view.getChildAt(i));
            }
        }
        return markers;
    }

    /** Taps every marker and reads the agent name from its info window (the last one stays shown). */
    private static List<String> agentsOnMap(SupportMapFragment map) {
        TreeSet<String> names = new TreeSet<>();
        for (View marker : markers(map)) {
            marker.performClick();
            names.add(((TextView) map.getView().findViewById(R.id.tvAgentName)).getText().toString());
        }
        return new ArrayList<>(names);
    }

    private static void openShownInfoWindow(SupportMapFragment map) {
        ViewGroup view = (ViewGroup) map.getView();
        View window = view.getChildAt(view.getChildCount() - 1);
        assertFalse(window instanceof ImageView);
        window.performClick();
    }

    /** Picks a bottom-navigation tab and lets its screen come up. */
    static void tab(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        TestSupport.idle();
    }
}
