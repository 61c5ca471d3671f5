/*
 * Checks CommonMethods' static helpers without any screen. It tests storeUserData and getUser_resp
 * across restarts, simulated by calling MovilApp.onCreate again, EMOJI_FILTER applied through an
 * EditText, and parseDouble and parseInt on null, empty, bad and padded text.
 */
package com.prinonix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.InputFilter;
import android.widget.EditText;

import com.prinonix.MovilApp;
import com.prinonix.model.response.AuthResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules under every job: the stored user, the emoji filter on name fields and the number
 * parsing of server text.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonMethodsTest {

    /**
     * The %s fills the remember field with true or false.
     */
    private static final String USER = "{\"status\":1,\"message\":\"ok\",\"data\":{\"id\":7,\"user_name\":\"ann\",\"is_agent\":\"1\",\"remember\":%s}}";

    @Test
    public void storedUserKeepsRememberAndOnlyARememberedUserOutlivesARestart() {
        MovilApp app = (MovilApp) RuntimeEnvironment.getApplication();

        CommonMethods.storeUserData(String.format(USER, "true"));
        AuthResp user = CommonMethods.getUser_resp();
        assertEquals(7, user.getData().getId());
        assertEquals("1", user.getData().getIs_agent());
        assertTrue(user.getData().getRemember());
        // Calling onCreate again stands for a restart, and a remembered user is loaded back.
        app.onCreate();
        assertEquals("ann", CommonMethods.getUser_resp().getData().getUser_name());

        CommonMethods.storeUserData(String.format(USER, "false"));
        // With remember false, the user is gone after the restart.
        app.onCreate();
        assertNull(CommonMethods.getUser_resp());

        CommonMethods.storeUserData(String.format(USER, "true"));
        // Storing null clears the user at once, without a restart.
        CommonMethods.storeUserData(null);
        assertNull(CommonMethods.getUser_resp());
    }

    @Test
    public void emojiFilterDropsPictographsAndKeepsText() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setFilters(new InputFilter[]{CommonMethods.EMOJI_FILTER});
        // The input holds one emoji written as a surrogate pair and one heart with its variation
        // selector. Both are dropped, while the space, the accented letter, the hyphen and the
        // digit stay.
        editText.setText("Ann \uD83D\uDE00Lee\u2764\uFE0F é-1");
        assertEquals("Ann Lee é-1", editText.getText().toString());
    }

    @Test
    public void parseHelpersGiveZeroForMissingOrBadText() {
        assertEquals(0d, CommonMethods.parseDouble(null), 0);
        assertEquals(0d, CommonMethods.parseDouble(""), 0);
        assertEquals(0d, CommonMethods.parseDouble("n/a"), 0);
        assertEquals(-122.4194, CommonMethods.parseDouble(" -122.4194 "), 1e-9);
        assertEquals(0, CommonMethods.parseInt(null));
        assertEquals(0, CommonMethods.parseInt("abc"));
        // Decimal text is accepted, and its fraction is dropped.
        assertEquals(2, CommonMethods.parseInt("2.00"));
        assertEquals(3, CommonMethods.parseInt("3"));
    }
}
