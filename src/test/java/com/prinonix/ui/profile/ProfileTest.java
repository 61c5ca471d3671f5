/*
 * Exercises the drawer's Profile screen under Robolectric. Each test signs a seeded user in,
 * launches HomeActivity on the profile item and drives views by id. It then checks both the screen
 * and the user held by CommonMethods, which changes only when a save reply is handled. The photo
 * tests chain a permission prompt answered by answerPermissions, an item picked from the photo
 * dialog, and a chooser result that the Gallery provider, registered under the "media" authority,
 * resolves to a PNG in the cache folder. Steps that wait on replies use a 5000 limit; validation
 * toasts are asserted at once.
 */
package com.prinonix.ui.profile;

import static com.prinonix.TestSupport.click;
import static com.prinonix.TestSupport.next;
import static com.prinonix.TestSupport.text;
import static com.prinonix.TestSupport.toast;
import static com.prinonix.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.applozic.mobicomkit.api.account.user.MobiComUserPreference;
import com.prinonix.R;
import com.prinonix.TestSupport;
import com.prinonix.ui.chat.InitiateChat;
import com.prinonix.ui.home.HomeActivity;
import com.prinonix.util.CommonMethods;
import com.prinonix.util.PrefKey;
import com.prinonix.widget.CustomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The drawer's Profile: view, edit (with a photo from the gallery), change password
 * and sign out, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    private static HomeActivity openProfile(String name, String password) throws Exception {
        // Signing in comes before the launch, so the home screen starts with that user already
        // stored.
        TestSupport.signIn(name, password);
        HomeActivity home = TestSupport.launch();
        TestSupport.openDrawerItem(home, R.id.nav_profile);
        return home;
    }

    private static void save(final HomeActivity home) throws Exception {
        // The edit button turning VISIBLE again is taken as the end of the save, so callers read
        // CommonMethods' user only after the reply has been handled.
        click(home, R.id.tv_save_profile);
        TestSupport.waitUntil(() -> home.findViewById(R.id.tv_edit_profile).getVisibility() == View.VISIBLE, 5000);
    }

    /** Picks an item of the "Add Photo!" dialog. */
    private static void pickPhotoItem(int item) {
        // The latest dialog shown must be the photo dialog. The item index is passed as both
        // position and id.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(item), item, item);
        TestSupport.idle();
    }

    /** Answers the system's permission prompt for every permission it asks for. */
    private static void answerPermissions(HomeActivity home, int result) {
        // This consumes the permission request Robolectric recorded; if no prompt was raised, the
        // result is null and the next line throws.
        Intent prompt = shadowOf(home).getNextStartedActivityForResult().intent;
        String[] names = prompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        // Every requested permission receives the same answer.
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // On a grant, the permissions are also recorded on the application, so later
            // permission checks pass. A denial records nothing.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        // The reply carries the framework's permission result extras, so the home screen takes it
        // as the user's answer to its prompt.
        shadowOf(home).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        TestSupport.idle();
    }

    @Test
    public void editProfile() throws Exception {
        final HomeActivity home = openProfile("john", "john123");
        assertEquals("john@example.com", text(home, R.id.et_profile_emailId));
        assertEquals("john", text(home, R.id.et_profile_username));
        // For this user the company row is hidden, and the username field stays disabled outside
        // edit mode.
        assertEquals(View.GONE, home.findViewById(R.id.ll_profile_company_name).getVisibility());
        assertFalse(home.findViewById(R.id.et_profile_username).isEnabled());

        click(home, R.id.tv_edit_profile);
        type(home, R.id.et_profile_username, "johnny");
        save(home);
        // The new name must reach three places: the user object, the stored loginData JSON
        // (matched with its quotes, so only the whole value counts), and the drawer header.
        assertEquals("johnny", CommonMethods.getUser_resp().getData().getUser_name());
        assertTrue(CommonMethods.loadPref(home, PrefKey.loginData).contains("\"johnny\""));
        assertEquals("johnny", ((CustomNavigationView) home.findViewById(R.id.nav_view)).getTvName().getText().toString());
        // Saving ends edit mode.
        assertFalse(home.findViewById(R.id.et_profile_username).isEnabled());
    }

    @Test
    public void editProfileRefused() throws Exception {
        HomeActivity home = openProfile("john", "john123");
        click(home, R.id.tv_edit_profile);
        // This name belongs to another seeded user, so the reply refuses the change.
        type(home, R.id.et_profile_username, "mary");
        click(home, R.id.tv_save_profile);
        // The refusal arrives with the reply, hence the wait; the stored user must keep the old
        // name.
        TestSupport.waitUntil(() -> "Username already taken".equals(toast()), 5000);
        assertEquals("john", CommonMethods.getUser_resp().getData().getUser_name());
    }

    @Test
    public void editProfileWithPhoto() throws Exception {
        final HomeActivity home = openProfile("alice", "alice123");
        assertEquals("Oak City Realty", text(home, R.id.et_profile_company_name));
        assertEquals("201 Fayetteville St, Raleigh, NC", text(home, R.id.autoCompleteTextView_profile_location));
        // The picture view is shown for this user, who has a company.
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_profile_agent).getVisibility());
        // Kept so the test can show the save replaced the seeded picture.
        String seedPic = CommonMethods.getUser_resp().getData().getPic();

        // Gallery: the user first declines the camera prompt, then grants storage access when
        // choosing the gallery, and the picker opens.
        click(home, R.id.tv_edit_profile);
        click(home, R.id.iv_profile_agent);
        // Denying the first prompt must still lead on to the photo dialog.
        answerPermissions(home, PackageManager.PERMISSION_DENIED);
        // Item 1 is the gallery choice. Choosing it raises a storage prompt, and granting that
        // prompt opens the chooser.
        pickPhotoItem(1);
        answerPermissions(home, PackageManager.PERMISSION_GRANTED);
        returnPhoto(home);
        save(home);
        String pic = CommonMethods.getUser_resp().getData().getPic();
        // The check passes only for a picture name that ends in .png and differs from the seeded
        // one.
        assertTrue(pic, pic.endsWith(".png") && !pic.equals(seedPic));
    }

    /** The gallery picker, which must have been started, returns an 8 x 8 PNG. */
    private static void returnPhoto(HomeActivity home) throws Exception {
        // This consumes the chooser request. A null here means the grant did not start the picker.
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull("no picker after the grant", picker);
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        // A real PNG is written into the cache folder, where Gallery.query resolves the picked
        // URI.
        File png = new File(home.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // For PNG, a lossless format, the quality value of 100 is ignored.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Gallery maps the URI's last segment, picked.png, to the file written above.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/picked.png")));
    }

    /** Picks a photo from the gallery in edit mode, the permissions already granted. */
    private static void pickPhoto(HomeActivity home) throws Exception {
        // All three permissions are granted first, so no prompt appears and the dialog and the
        // chooser open directly, without answerPermissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(home, R.id.iv_profile_agent);
        pickPhotoItem(1);
        returnPhoto(home);
    }

    @Test
    public void editProfileAnsweredWithoutUser() throws Exception {
        final HomeActivity home = openProfile("alice", "alice123");
        // The canned reply has status 1 and a message but no data object. It covers a save with no
        // changes and then a save after a photo pick.
        TestSupport.withReply(200, "{\"status\":1,\"message\":\"Profile updated\"}", () -> {
            click(home, R.id.tv_edit_profile);
            save(home);
            click(home, R.id.tv_edit_profile);
            pickPhoto(home);
            save(home);
        });
        assertEquals("Profile updated", toast());
        // The data-less success shows its message and leaves the stored user as it was.
        assertEquals("alice", CommonMethods.getUser_resp().getData().getUser_name());
    }

    @Test
    public void photoPickedBeforeSignOutStaysUnsent() throws Exception {
        final HomeActivity home = openProfile("alice", "alice123");
        click(home, R.id.tv_edit_profile);
        // The photo is picked but never saved before signing out.
        pickPhoto(home);
        click(home, R.id.btn_signout);
        // Sign-out is complete once CommonMethods no longer holds a user.
        TestSupport.waitUntil(() -> CommonMethods.getUser_resp() == null, 5000);
        TestSupport.openDrawerItem(home, R.id.nav_login);
        type(home, R.id.et_login_name, "john");
        type(home, R.id.et_login_password, "john123");
        click(home, R.id.btn_login_signin);
        // The login field disappearing means the other user's profile has replaced the login form.
        TestSupport.waitUntil(() -> home.findViewById(R.id.et_login_name) == null, 5000);
        assertEquals("john", text(home, R.id.et_profile_username));
        String johnPic = CommonMethods.getUser_resp().getData().getPic();
        click(home, R.id.tv_edit_profile);
        save(home);
        // Saving as the new user must not send the photo picked before sign-out, so that user's
        // picture stays unchanged.
        assertEquals(johnPic, CommonMethods.getUser_resp().getData().getPic());
    }

    /**
     * The media store as the gallery answers: the _data column names the picked file (in the
     * cache folder). It serves no file itself, so ImageView just logs that it can't show it.
     */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the DATA column is returned, whatever projection, selection or order is asked
            // for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // The path is built from the URI's last segment; for example, .../media/picked.png
            // becomes <cacheDir>/picked.png. The row is returned whether or not that file exists.
            cursor.addRow(new Object[]{new File(getContext().getCacheDir(), uri.getLastPathSegment()).getPath()});
            return cursor;
        }

        /**
         * The remaining operations do nothing: no MIME type, no inserts, and zero rows changed.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void changePassword() throws Exception {
        HomeActivity home = openProfile("john", "john123");
        click(home, R.id.tv_edit_profile);
        // In edit mode, tapping the password field opens ChangePassword.
        click(home, R.id.et_profile_password);
        final ChangePassword change = next(home, ChangePassword.class);
        type(change, R.id.et_old_password, "john123");
        type(change, R.id.et_new_password, "john456");
        type(change, R.id.et_confirm_password, "john456");
        click(change, R.id.btn_change_password);
        // The activity finishing marks success, and signing in with the new password proves the
        // server took it.
        TestSupport.waitUntil(change::isFinishing, 5000);
        assertEquals("john", TestSupport.signIn("john", "john456").getData().getUser_name());
    }

    @Test
    public void changePasswordRefused() throws Exception {
        HomeActivity home = openProfile("john", "john123");
        click(home, R.id.tv_edit_profile);
        click(home, R.id.et_profile_password);
        ChangePassword change = next(home, ChangePassword.class);
        // The old-password field is still empty here, yet the mismatch toast appears at once. That
        // check therefore runs locally, without a reply.
        type(change, R.id.et_new_password, "john456");
        type(change, R.id.et_confirm_password, "john457");
        click(change, R.id.btn_change_password);
        assertEquals(change.getString(R.string.password_must_match), toast());
        // A two-character password fails the length check, again with no wait.
        type(change, R.id.et_new_password, "jo");
        type(change, R.id.et_confirm_password, "jo");
        click(change, R.id.btn_change_password);
        assertEquals(change.getString(R.string.password_length_toast), toast());
        type(change, R.id.et_old_password, "wrong1");
        type(change, R.id.et_new_password, "john456");
        type(change, R.id.et_confirm_password, "john456");
        click(change, R.id.btn_change_password);
        // A wrong old password is refused only by the reply, and the activity must stay open.
        TestSupport.waitUntil(() -> "Old password is incorrect".equals(toast()), 5000);
        assertFalse(change.isFinishing());
    }

    @Test
    public void signOut() throws Exception {
        final HomeActivity home = openProfile("john", "john123");
        // A chat user is registered first, so the check below can show that sign-out clears it.
        new InitiateChat(home, CommonMethods.getUser_resp());
        TestSupport.waitUntil(() -> MobiComUserPreference.getInstance(home).isRegistered(), 5000);
        // Stored login data is planted so that its removal can be checked.
        CommonMethods.savePref(home, PrefKey.loginData, "remembered");

        click(home, R.id.btn_signout);
        TestSupport.waitUntil(() -> CommonMethods.getUser_resp() == null, 5000);
        TestSupport.idle();
        // After sign-out the login fragment must be showing, the profile hidden, loginData
        // removed, the chat registration cleared, and the drawer's login item visible.
        Fragment login = home.getSupportFragmentManager().findFragmentByTag("LoginFragment");
        assertTrue(login != null && login.isVisible());
        assertTrue(home.findViewById(R.id.btn_login_signin).isShown());
        assertEquals(View.GONE, home.findViewById(R.id.ll_profile).getVisibility());
        assertNull(CommonMethods.loadPref(home, PrefKey.loginData));
        assertFalse(MobiComUserPreference.getInstance(home).isRegistered());
        assertTrue(((CustomNavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_login).isVisible());
    }
}
