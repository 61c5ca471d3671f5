/*
 * Checks the agent features reached from HomeActivity: map tab markers, the Agents tab grid and
 * its search, the drawer's agent list, agent detail contact actions and nearby agents, all against
 * StubServer answers set up by TestSupport. The helpers read app state through the UI. agentsOnMap
 * clicks each marker and collects the info-window names into a sorted set. openShownInfoWindow
 * clicks the last child of the map view. agentOf parses the "agentData" JSON extra of a started
 * intent. Some tests replace all server answers with answerEveryRequest, so tearDown restores the
 * server after every test.
 */
package com.prinonix.ui.home.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import com.prinonix.widget.INXProgressDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import stubserver.StubServer;

/** The agent jobs of issue 9, each from its opener in HomeActivity against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AgentJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @After
    public void tearDown() throws Exception {
        // Restoring here keeps the canned answers of one test from leaking into the next.
        TestSupport.restoreServer();
    }

    @Test
    public void appStartsOnMapSearchWithTheServersAgentsAroundTheUsCentre() throws Exception {
        HomeActivity home = TestSupport.launch();
        assertEquals("Map Search", TestSupport.text(home, R.id.toolbar_title));
        SupportMapFragment mapFragment = TestSupport.tabMap(home);
        // Markers only appear after the agents reply arrives, so their presence is polled.
        TestSupport.waitUntil(() -> !TestSupport.markers(mapFragment, null).isEmpty(), 5000);
        assertEquals(new LatLng(37.0902, -95.7129), TestSupport.map(mapFragment).getCameraPosition().target);
        // The names come back sorted because agentsOnMap uses a TreeSet, so marker order does not
        // matter.
        assertEquals(Arrays.asList("alice", "bob", "carol"), agentsOnMap(mapFragment));
        // The window still shown is the one for the marker clicked last in agentsOnMap; opening it
        // starts that agent's details.
        openShownInfoWindow(mapFragment);
        assertEquals("carol", agentOf(shadowOf(home).getNextStartedActivity()).get("name").getAsString());
    }

    @Test
    public void findAnAgentFiltersByNameAndOpensDetails() throws Exception {
        TestSupport.signIn("alice", "alice123");
        HomeActivity home = TestSupport.launch();
        TestSupport.click(home, R.id.action_agents);
        RecyclerView grid = home.findViewById(R.id.grid_find_agent);
        TestSupport.waitUntil(() -> grid.getAdapter() != null, 5000);
        assertEquals("Already a Movil Agent", title(home));
        // Signed in as alice, the grid lists only the other agents.
        assertEquals(Arrays.asList("bob", "carol"), TestSupport.rows(grid, R.id.tv_grid_agent_name));

        ((SearchView) home.findViewById(R.id.search)).setQuery("CAR", false);
        // The filter is applied asynchronously, so the item count is polled until it drops to one.
        TestSupport.waitUntil(() -> grid.getAdapter().getItemCount() == 1, 5000);
        assertEquals(Arrays.asList("carol"), TestSupport.rows(grid, R.id.tv_grid_agent_name));
        grid.getChildAt(0).performClick();
        assertEquals("carol", agentOf(shadowOf(home).getNextStartedActivity()).get("name").getAsString());
    }

    /** Opens the Agents tab while the server answers code and body; returns its spinner once all is in. */
    private static Dialog findAnAgentAnswered(HomeActivity home, int code, String body) throws Exception {
        // Settling first lets the launch requests finish, so only the Agents tab's requests get
        // the canned answer.
        TestSupport.settle();
        TestSupport.answerEveryRequest(code, body);
        TestSupport.click(home, R.id.action_agents);
        // The dialog is taken right after the click, while its request is still pending, so the
        // caller can check it was dismissed.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner instanceof INXProgressDialog);
        TestSupport.settle();
        return spinner;
    }

    @Test
    public void findAnAgentWithoutAListShowsTheEmptyStateNotTheSpinner() throws Exception {
        HomeActivity home = TestSupport.launch();
        // A status 1 reply with no data list must hide the spinner and show the empty-state text.
        assertFalse(findAnAgentAnswered(home, 200, "{\"status\":1,\"message\":\"No agents\"}").isShowing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_findagent_no_agents).getVisibility());
    }

    @Test
    public void findAnAgentTellsOfAServerErrorAndStopsTheSpinner() throws Exception {
        HomeActivity home = TestSupport.launch();
        // A 500 with an empty body gives a toast of the HTTP reason phrase and also stops the
        // spinner.
        assertFalse(findAnAgentAnswered(home, 500, "").isShowing());
        assertEquals("Internal Server Error", TestSupport.toast());
    }

    @Test
    public void guestTitleOpensSignUpToBecomeAnAgent() throws Exception {
        HomeActivity home = TestSupport.launch();
        TestSupport.click(home, R.id.action_agents);
        assertEquals("Become a Movil Agent", title(home));
        home.findViewById(R.id.toolbar_title).performClick();
        // For a guest, the title opens sign-up with the becomeAgent extra set to "1".
        assertEquals("1", TestSupport.started(home, SignUpActivity.class).getStringExtra(PrefKey.becomeAgent));
    }

    @Test
    public void agentListFromTheDrawerOpensDetails() throws Exception {
        HomeActivity home = TestSupport.launch();
        TestSupport.openDrawerItem(home, R.id.nav_agents);
        RecyclerView grid = home.findViewById(R.id.grid_agent);
        TestSupport.waitUntil(() -> grid.getAdapter() != null, 5000);
        assertEquals(Arrays.asList("alice", "bob", "carol"), TestSupport.rows(grid, R.id.tv_grid_agent_name));
        // Child 1 is the second grid cell, bob in the sorted list above.
        grid.getChildAt(1).performClick();
        assertEquals("bob", agentOf(shadowOf(home).getNextStartedActivity()).get("name").getAsString());
    }

    @Test
    public void anAgentWithoutAPictureShowsThePlaceholderInARecycledCell() throws Exception {
        HomeActivity home = TestSupport.launch();
        TestSupport.settle();
        // The pictures come from the server stand-in moved to the next port.
        int port = Uri.parse(home.getString(R.string.base_url)).getPort();
        // Only the first agent has an agent_pic; the second has none, so binding it must fall back
        // to the placeholder.
        TestSupport.answerEveryRequest(200, "{\"status\":1,\"message\":\"2 agents\",\"data\":["
                + "{\"id\":\"3\",\"name\":\"alice\",\"agent_pic\":\"http://127.0.0.1:" + (port + 1) + "/images/agent-3.png\"},"
                + "{\"id\":\"4\",\"name\":\"bob\"}]}");
        StubServer.start(port + 1);
        TestSupport.openDrawerItem(home, R.id.nav_agents);
        RecyclerView grid = home.findViewById(R.id.grid_agent);
        TestSupport.waitUntil(() -> grid.getAdapter() != null, 5000);
        // One view holder is created by hand and bound twice, which mimics a recycled cell.
        RecyclerView.ViewHolder cell = grid.getAdapter().createViewHolder(grid, 0);
        ImageView photo = cell.itemView.findViewById(R.id.img_grid_profile);
        grid.getAdapter().bindViewHolder(cell, 0);
        // Waits until the downloaded picture has replaced the placeholder in the cell.
        TestSupport.waitUntil(() -> shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.agent_user, 5000);
        // Rebinding the same cell to the agent without a picture must reset it to agent_user;
        // otherwise the previous picture would stay.
        grid.getAdapter().bindViewHolder(cell, 1);
        TestSupport.idle();
        assertEquals(R.drawable.agent_user, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void agentDetailsShowTheAgentAndOfferCallMailAndWhatsApp() throws Exception {
        Intent opened = TestSupport.openAgentDetails("bob");
        AgentDetailActivity detail = Robolectric.buildActivity(AgentDetailActivity.class, opened).setup().get();
        TestSupport.idle();
        assertEquals("bob", TestSupport.text(detail, R.id.tv_agent_detail_name));
        assertEquals("Triangle Homes", TestSupport.text(detail, R.id.tv_agent_detail_company));
        assertEquals("3100 Glenwood Ave, Raleigh, NC", TestSupport.text(detail, R.id.tv_agent_detail_address));
        assertEquals("http://trianglehomes.example", TestSupport.text(detail, R.id.tv_agent_detail_web));
        SupportMapFragment mapFragment = (SupportMapFragment) detail.getSupportFragmentManager().findFragmentById(R.id.map_agent);
        GoogleMap map = TestSupport.map(mapFragment);
        assertEquals(new LatLng(35.8120, -78.6630), map.getCameraPosition().target);
        // The detail map centres on the agent's coordinates at zoom 17 with a single marker.
        assertEquals(17f, map.getCameraPosition().zoom, 0f);
        assertEquals(1, TestSupport.markers(mapFragment, null).size());

        ShadowActivity shadow = shadowOf(detail);
        detail.findViewById(R.id.img_call_agent).performClick();
        // Calling first asks for CALL_PHONE; the results below are delivered by hand with request
        // code 12.
        assertEquals(Manifest.permission.CALL_PHONE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        detail.onRequestPermissionsResult(12, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("You must allow permissions", TestSupport.toast());
        // Only a granted result starts the dial intent; a denied one just shows the toast.
        detail.onRequestPermissionsResult(12, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9195550104", dial.getDataString());

        detail.findViewById(R.id.img_mail_agent).performClick();
        // The mail tap starts a chooser, so the real mailto intent is read from EXTRA_INTENT.
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertEquals("bob@trianglehomes.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        detail.findViewById(R.id.img_whats_app_agent).performClick();
        // Without the package the tap only shows a toast; once it is installed, the same tap opens
        // the wa.me link.
        assertEquals("WhatsApp not Installed", TestSupport.toast());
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
        assertEquals("Agent not available on email", TestSupport.toast());
        bare.findViewById(R.id.img_call_agent).performClick();
        assertEquals("Agent not available on call", TestSupport.toast());
    }

    @Test
    public void nearbyAgentsSkipTheOneAtTheSavedPositionAndOpenDetails() throws Exception {
        // Saving the first agent's position makes the nearby list leave that agent out.
        TestSupport.savePosition(35.7760, -78.6391); // where alice is
        HomeActivity home = TestSupport.launch();
        TestSupport.click(home, R.id.action_nearby_agent);
        SupportMapFragment mapFragment = TestSupport.tabMap(home);
        GoogleMap map = TestSupport.map(mapFragment);
        TestSupport.waitUntil(() -> !TestSupport.markers(mapFragment, null).isEmpty(), 5000);
        assertEquals(Arrays.asList("bob", "carol"), agentsOnMap(mapFragment));
        // The contact number shown is from the marker clicked last in agentsOnMap.
        assertEquals("9195550105", TestSupport.text(mapFragment.getView(), R.id.tvContactNo));

        openShownInfoWindow(mapFragment);
        assertEquals("carol", agentOf(shadowOf(home).getNextStartedActivity()).get("name").getAsString());

        home.findViewById(R.id.tvReset).performClick();
        // Reset centres on the saved position at zoom 8.
        assertEquals(new LatLng(35.7760, -78.6391), map.getCameraPosition().target);
        assertEquals(8f, map.getCameraPosition().zoom, 0f);

        home.findViewById(R.id.tv_map_legend).performClick();
        ShadowActivity.IntentForResult legend = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MoreInfoActivity.class.getName(), legend.intent.getComponent().getClassName());
        // The legend is started for a result with request code 21.
        assertEquals(21, legend.requestCode);
    }

    // ---- helpers

    private static String title(HomeActivity home) {
        return TestSupport.text(home, R.id.toolbar_title);
    }

    private static JsonObject agentOf(Intent intent) {
        // A missing started activity fails here instead of as a null error in Gson.
        assertNotNull(intent);
        return new Gson().fromJson(intent.getStringExtra("agentData"), JsonObject.class);
    }

    /** Taps every marker and reads the agent name from its info window (the last one stays shown). */
    private static List<String> agentsOnMap(SupportMapFragment map) {
        // A TreeSet sorts the names and drops duplicates, so repeated markers count once.
        TreeSet<String> names = new TreeSet<>();
        for (View marker : TestSupport.markers(map, null)) {
            marker.performClick();
            // After each click, the name is read from the info window inside the map's view.
            names.add(TestSupport.text(map.getView(), R.id.tvAgentName));
        }
        return new ArrayList<>(names);
    }

    private static void openShownInfoWindow(SupportMapFragment map) {
        ViewGroup view = (ViewGroup) map.getView();
        // The last child of the map view is taken as the shown info window; the ImageView check
        // makes sure a marker view was not picked.
        View window = view.getChildAt(view.getChildCount() - 1);
        assertFalse(window instanceof ImageView);
        window.performClick();
    }
}
