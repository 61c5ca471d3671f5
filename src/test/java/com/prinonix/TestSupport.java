package com.prinonix;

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
import android.view.MenuItem;

import com.google.gson.Gson;
import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.LoginReq;
import com.prinonix.model.response.AuthResp;
import com.prinonix.ui.home.HomeActivity;
import com.prinonix.util.CommonMethods;
import com.prinonix.util.PrefKey;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import stubserver.StubServer;

/**
 * What every job test starts from: the server stand-in, HomeActivity from the launcher intent,
 * waiting for replies, a saved position, a signed-in seed user and the drawer.
 */
public final class TestSupport {

    private static boolean serverStarted;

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
}
