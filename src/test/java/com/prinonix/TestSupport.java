package com.prinonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.Gson;
import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.LoginReq;
import com.prinonix.model.response.AuthResp;
import com.prinonix.model.response.GetListingResp;
import com.prinonix.ui.home.HomeActivity;
import com.prinonix.ui.home.agents.AgentDetailActivity;
import com.prinonix.util.CommonMethods;
import com.prinonix.util.PrefKey;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.sun.net.httpserver.HttpServer;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import stubserver.StubServer;

/**
 * What every job test starts from: the server stand-in, HomeActivity from the launcher intent,
 * waiting for replies, a saved position, a signed-in seed user and the drawer; and how the tests
 * read and drive screens, lists and the map stand-in.
 */
public final class TestSupport {

    private static boolean serverStarted;
    private static HttpServer answering;

    private TestSupport() {
    }

    /**
     * Call from @Before: starts the server stand-in once (on the port of R.string.base_url),
     * otherwise puts its data back to the seed; grants the location permissions and clears
     * HomeActivity's listing.
     */
    public static void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        if (!serverStarted) {
            StubServer.start(Uri.parse(context.getString(R.string.base_url)).getPort());
            serverStarted = true;
        } else {
            StubServer.reset();
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        HomeActivity.strGetListing = null;
        HomeActivity.isStatusRequested = false;
    }

    /**
     * Starts the manifest's MAIN/LAUNCHER activity (HomeActivity) and lets its first requests
     * land.
     */
    @SuppressWarnings("unchecked")
    public static HomeActivity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity", intent);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return (HomeActivity) activity;
    }

    /**
     * Runs the main looper until condition holds; replies come from OkHttp threads, so it sleeps
     * a little between runs. Fails after timeoutMs.
     */
    public static void waitUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call()))
                return;
            assertTrue("condition not met within " + timeoutMs + " ms", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Saves a device position as HomeActivity does (decimal strings in the default prefs).
     */
    public static void savePosition(double lat, double lng) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(PrefKey.currentLat, String.valueOf(lat))
                .putString(PrefKey.currentLong, String.valueOf(lng)).commit();
    }

    /**
     * Signs a seed user in through the app's login request and stores them as the login screen
     * does; call before launch(), or call HomeActivity.setLoginValues() after.
     */
    public static AuthResp signIn(String name, String password) throws Exception {
        LoginReq loginReq = new LoginReq();
        loginReq.methodName = "login";
        loginReq.name = name;
        loginReq.password = password;
        AuthResp authResp = ServiceGenerator.createService().loginService(loginReq).execute().body();
        assertTrue("login refused for " + name, authResp != null && authResp.getStatus() == 1);
        CommonMethods.storeUserData(new Gson().toJson(authResp));
        return authResp;
    }

    /**
     * Opens the drawer and picks the item (which must be offered), e.g. R.id.nav_login.
     */
    public static void openDrawerItem(HomeActivity activity, int itemId) {
        activity.openDrawer();
        idle();
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        MenuItem item = navigationView.getMenu().findItem(itemId);
        assertTrue("drawer item not offered", item.isVisible());
        navigationView.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** Waits until no request is in flight and every reply has been handled on the main looper. */
    public static void settle() throws Exception {
        Field client = ServiceGenerator.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher dispatcher = ((OkHttpClient) client.get(null)).dispatcher();
        waitUntil(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle(), 5000);
    }

    /** Steps a test runs while another server answers. */
    public interface Steps {
        void run() throws Exception;
    }

    /**
     * Once the requests in flight are done, runs steps while a server in place of the stand-in
     * answers every request with code and body; the stand-in (with its seed data) is back
     * afterwards either way.
     */
    public static void withReply(int code, String body, Steps steps) throws Exception {
        settle();
        answerEveryRequest(code, body);
        try {
            steps.run();
        } finally {
            restoreServer();
        }
    }

    /** The screen shown in HomeActivity's content container. */
    public static View screen(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_home).getView();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view (e.g. a bottom-navigation tab) and lets what it starts come up. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The intent of the screen from started last, which must be a type. */
    public static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen from started last, created from its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** Lays the view out at 480 x 4000 px, so a list has a row for each item. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    /** The text of view id in each row the list shows, laid out first. */
    public static List<String> rows(RecyclerView list, int id) {
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(text(list.getChildAt(i), id));
        return texts;
    }

    /** The listing HomeActivity keeps. */
    public static GetListingResp.DataBean listing() {
        return new Gson().fromJson(HomeActivity.strGetListing, GetListingResp.class).getData();
    }

    /** The map of the bottom-navigation tab shown (Map Search or Nearby Agents). */
    public static SupportMapFragment tabMap(HomeActivity home) {
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.content_bottom_navigation);
        return (SupportMapFragment) tab.getChildFragmentManager().findFragmentById(R.id.map);
    }

    public static GoogleMap map(Fragment mapFragment) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mapFragment).getMapAsync(m -> map[0] = m);
        idle();
        assertNotNull(map[0]);
        return map[0];
    }

    /** The marker views on the map stand-in's view: those titled title, or all for null. */
    public static List<View> markers(Fragment mapFragment, String title) {
        ViewGroup map = (ViewGroup) mapFragment.getView();
        List<View> markers = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            View child = map.getChildAt(i);
            if (child instanceof ImageView && (title == null || title.equals(child.getContentDescription())))
                markers.add(child);
        }
        return markers;
    }

    /** Opens the Agents tab, taps the named agent and returns the details screen's intent. */
    public static Intent openAgentDetails(String name) throws Exception {
        HomeActivity home = launch();
        click(home, R.id.action_agents);
        RecyclerView grid = home.findViewById(R.id.grid_find_agent);
        waitUntil(() -> grid.getAdapter() != null, 5000);
        grid.getChildAt(rows(grid, R.id.tv_grid_agent_name).indexOf(name)).performClick();
        return started(home, AgentDetailActivity.class);
    }

    /**
     * Stops the server stand-in and, unless code is 0 (no server at all), answers every request
     * on its port with code and body. Call restoreServer() after, e.g. in @After.
     */
    public static void answerEveryRequest(int code, String body) throws IOException {
        if (answering != null)
            answering.stop(0);
        StubServer.stop();
        if (code == 0)
            return;
        answering = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
        answering.createContext("/", exchange -> {
            byte[] data = body.getBytes(StandardCharsets.UTF_8);
            try (InputStream in = exchange.getRequestBody(); OutputStream out = exchange.getResponseBody()) {
                while (in.read(new byte[4096]) != -1) {
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(code, data.length);
                out.write(data);
            }
        });
        answering.start();
    }

    /** Puts the server stand-in back, with its seed data, after answerEveryRequest. */
    public static void restoreServer() throws IOException {
        if (answering != null)
            answering.stop(0);
        answering = null;
        StubServer.start(port());
    }

    private static int port() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
    }
}
