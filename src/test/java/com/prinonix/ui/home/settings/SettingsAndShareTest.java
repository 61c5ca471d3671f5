/*
 * Robolectric tests that drive HomeActivity's navigation drawer into the settings screen, the
 * legal pages and the share screen. They check what settings write to preferences and read back,
 * which bundled asset page each LinksActivity loads, and which Intent each share button starts.
 * Every test gets a freshly launched HomeActivity from setUp. Small helpers find views in the
 * screen currently shown, pop the fragment back stack, and click a share button and return the
 * activity it started. The share test changes the shadow package manager between steps, so the
 * same buttons first find no target app and then find one.
 */
package com.prinonix.ui.home.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.WebView;

import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.prinonix.R;
import com.prinonix.TestSupport;
import com.prinonix.ui.home.HomeActivity;
import com.prinonix.ui.home.settings.weblinks.LinksActivity;
import com.prinonix.util.PrefKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

/** Settings, the legal pages and Share my App (issue 18), from HomeActivity's drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndShareTest {

    /**
     * The share assertions compare extras to this exact string, so every share path must pass the
     * link on unchanged.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.movilreality";

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, ahead of the launch, so each test starts from TestSupport's
        // set-up state.
        TestSupport.setUp();
        home = TestSupport.launch();
    }

    private View view(int id) {
        // Searches the view TestSupport.screen gives for home, so after a drawer navigation the
        // ids of the newly shown screen are found.
        return TestSupport.screen(home).findViewById(id);
    }

    private void back() {
        // Pops synchronously and then runs pending main-thread work, so the previous screen is
        // fully back before the next lookup or drawer click.
        home.getSupportFragmentManager().popBackStackImmediate();
        TestSupport.idle();
    }

    @Test
    public void settingsSaveTheMapStyleAndSwitchesAndShowThemAgain() throws Exception {
        // Taken before settings are touched; this is the classic-style baseline the last assertion
        // compares against.
        int classicLook = mapLook();
        TestSupport.openDrawerItem(home, R.id.nav_settings);
        assertEquals("Settings", TestSupport.text(home, R.id.toolbar_title));
        // Classic is the starting selection: its orange indicator shows and the satellite one is
        // hidden.
        assertEquals(View.VISIBLE, view(R.id.img_classic_orange).getVisibility());
        assertEquals(View.GONE, view(R.id.img_satellite_orange).getVisibility());
        view(R.id.img_satellite_black).performClick();
        view(R.id.switch_saved_homes).performClick();
        view(R.id.switch_saved_searches).performClick();
        // The clicks write straight to preferences, without any save step.
        assertEquals("satellite", home.loadPref(PrefKey.mapType));
        assertTrue(home.loadBoolPref(PrefKey.EnableSavedHome));

        back();
        // Reopening builds the settings screen anew, so these checks prove it reads the stored
        // values back.
        TestSupport.openDrawerItem(home, R.id.nav_settings);
        assertEquals(View.VISIBLE, view(R.id.img_satellite_orange).getVisibility());
        assertEquals(View.GONE, view(R.id.img_classic_orange).getVisibility());
        assertTrue(((SwitchCompat) view(R.id.switch_saved_homes)).isChecked());
        assertTrue(((SwitchCompat) view(R.id.switch_saved_searches)).isChecked());
        // The untouched third switch stays off, so the clicks above changed only their own
        // switches.
        assertFalse(((SwitchCompat) view(R.id.switch_app_features)).isChecked());

        // The map search screen shown again uses the satellite style.
        back();
        // After leaving settings the map screen is shown again, and its colour must now differ
        // from the classic baseline.
        assertNotEquals(classicLook, mapLook());
    }

    /** The colour the map search screen's map shows. */
    private int mapLook() {
        TestSupport.idle();
        // Walks from the fragment in the bottom-navigation container to its child map fragment and
        // reads the root view's background; the cast needs that background to be a ColorDrawable.
        return ((ColorDrawable) home.getSupportFragmentManager().findFragmentById(R.id.content_bottom_navigation)
                .getChildFragmentManager().findFragmentById(R.id.map).getView().getBackground()).getColor();
    }

    @Test
    public void legalPagesOpenWithTheirTitleAndBundledPage() throws Exception {
        TestSupport.openDrawerItem(home, R.id.nav_settings);
        // Three parallel arrays: clicking rows[i] must open a page titled titles[i] that loads
        // pages[i].
        int[] rows = {R.id.ll_act_setting_mobile_privacy, R.id.ll_act_setting_mobile_choices, R.id.ll_act_setting_terms};
        String[] titles = {"Privacy Policy", "Mobile Choices", "Terms of Use"};
        String[] pages = {"privacy.html", "mobile.html", "terms.html"};
        for (int i = 0; i < rows.length; i++) {
            view(rows[i]).performClick();
            LinksActivity links = TestSupport.next(home, LinksActivity.class);
            assertEquals(titles[i], TestSupport.text(links, R.id.tv_act_links_title));
            // The pages come from the app's assets, so the WebView's last URL is the android_asset
            // path and not a network address.
            assertEquals("file:///android_asset/" + pages[i],
                    shadowOf((WebView) links.findViewById(R.id.wv_links)).getLastLoadedUrl());
            // The title-bar icon acts as back and finishes LinksActivity; home still shows
            // settings, so the next loop pass clicks the next row there.
            links.findViewById(R.id.iv_act_links_title).performClick();
            assertTrue(links.isFinishing());
        }
    }

    private Intent share(int button) {
        view(button).performClick();
        TestSupport.idle();
        // Returns null when the click started no activity, which is how the no-app cases below
        // detect that only a toast appeared.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Makes an app that takes text shares (ACTION_SEND) appear installed. */
    private static void installSendTarget(String packageName) {
        // A ResolveInfo naming a package and an activity inside it; once registered for a
        // text/plain ACTION_SEND intent, queries for that intent return this app.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".ShareActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    @Test
    public void shareMyAppHandsTheStoreLinkToEachTarget() throws Exception {
        TestSupport.openDrawerItem(home, R.id.nav_share);
        assertEquals("Share my App", TestSupport.text(home, R.id.toolbar_title));

        // Facebook: the SDK's share dialog (its background set-up tasks are kept from the network).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // The executor drops every submitted task, so the SDK's background set-up never runs;
        // INTERNET is granted so the share path is allowed to proceed.
        FacebookSdk.setExecutor(task -> { });
        Intent facebook = share(R.id.btn_share_facebook);
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        // The SDK nests its arguments: the METHOD_ARGS bundle holds a "params" bundle, whose
        // "link" carries the store URL.
        Bundle params = facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        assertEquals(STORE, params.getString("link"));
        assertEquals(getString(R.string.facebook_app_id), facebook.getStringExtra("com.facebook.platform.extra.APPLICATION_ID"));

        // The email button starts a wrapper intent whose EXTRA_INTENT holds the real one:
        // ACTION_SENDTO with a bare mailto: URI, so only mail apps match.
        Intent email = share(R.id.btn_share_email).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        assertEquals(STORE, email.getStringExtra(Intent.EXTRA_TEXT));

        Intent sms = share(R.id.btn_share_sms);
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        // Only containment is checked, because the SMS body may wrap the link in other text.
        assertTrue(sms.getStringExtra("sms_body").contains(STORE));

        // Without the apps: toasts.
        assertNull(share(R.id.btn_share_twitter));
        assertEquals("Twitter app isn't found", TestSupport.toast());
        assertNull(share(R.id.btn_share_linkedin));
        assertEquals("LinkedIn app not Insatlled in your mobile", TestSupport.toast());
        assertNull(share(R.id.btn_share_instagram));
        assertEquals("App is not installed", TestSupport.toast());

        // With them.
        installSendTarget("com.twitter.android");
        Intent twitter = share(R.id.btn_share_twitter);
        // The resolved app's package shows up differently per target: the component for one and
        // the intent's package for the other.
        assertEquals("com.twitter.android", twitter.getComponent().getPackageName());
        assertEquals(STORE, twitter.getStringExtra(Intent.EXTRA_TEXT));
        installSendTarget("com.linkedin.android");
        Intent linkedIn = share(R.id.btn_share_linkedin);
        assertEquals("com.linkedin.android", linkedIn.getPackage());
        assertEquals(STORE, linkedIn.getStringExtra(Intent.EXTRA_TEXT));

        // Instagram is detected as an installed package rather than by resolving ACTION_SEND, so
        // it gets a PackageInfo; write-storage is granted so the logo can be saved.
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(instagram);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The logo goes into the media store; this JVM can't close its file descriptors, so the
        // first image's stream is a buffer.
        Uri image = Uri.parse("content://media/external/images/media/1");
        ByteArrayOutputStream logo = new ByteArrayOutputStream();
        // Writes to that content URI go into the buffer, so logo.size() > 0 proves the image bytes
        // were written.
        shadowOf(home.getContentResolver()).registerOutputStream(image, logo);
        Intent insta = share(R.id.btn_share_instagram).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.instagram.android", insta.getPackage());
        // The Instagram intent is also wrapped in EXTRA_INTENT; it sends a PNG stream pointing at
        // the media URI, together with the link as text.
        assertEquals("image/png", insta.getType());
        assertEquals(image, insta.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(logo.size() > 0);
        assertEquals(STORE, insta.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static String getString(int id) {
        // Resolves the resource through the application context, because this test class has no
        // Context of its own.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
