/*
 * Robolectric tests of the account forms reached from HomeActivity: log in, sign up as user or
 * agent, turn a logged-in user into an agent, and forgot password. The tests type, click, poll
 * conditions and read the latest toast through TestSupport. They then check the state the app
 * leaves behind: the user response in CommonMethods, the saved login preference, the chat user
 * preference, the drawer header, and server records read back through TestSupport.signIn or
 * ServiceGenerator. Refusal tests check the toast for each bad input and that nothing is stored or
 * finished. Others cover leaving sign-up mid-request and a 500 reply.
 */
package com.prinonix.ui.login;

import static com.prinonix.TestSupport.click;
import static com.prinonix.TestSupport.next;
import static com.prinonix.TestSupport.toast;
import static com.prinonix.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.applozic.mobicomkit.api.account.user.MobiComUserPreference;
import com.google.gson.Gson;
import com.prinonix.R;
import com.prinonix.TestSupport;
import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.GetAllAgentReq;
import com.prinonix.model.response.AuthResp;
import com.prinonix.model.response.GetAllAgentsResp;
import com.prinonix.ui.chat.InitiateChat;
import com.prinonix.ui.home.HomeActivity;
import com.prinonix.ui.signup.SignUpActivity;
import com.prinonix.util.CommonMethods;
import com.prinonix.util.PrefKey;
import com.prinonix.widget.CustomNavigationView;
import com.prinonix.widget.EditTextValidator;
import com.prinonix.widget.INXValidateEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Log in, sign up (user, agent), become an agent and forgot password, from the drawer's login
 * screen (or the Agents screen) against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFormsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    /**
     * The login fields live in home itself after this drawer click, which is why later lookups use
     * home.
     */
    private static HomeActivity openLogin() throws Exception {
        HomeActivity home = TestSupport.launch();
        TestSupport.openDrawerItem(home, R.id.nav_login);
        return home;
    }

    /**
     * Each type call replaces a field's text, so the same screen can be refilled between attempts.
     */
    private static void fillSignUp(SignUpActivity signUp, String name, String email, String password, String confirm) {
        type(signUp, R.id.et_signup_username, name);
        type(signUp, R.id.et_signup_email, email);
        type(signUp, R.id.et_signup_password, password);
        type(signUp, R.id.et_signup_confirm_password, confirm);
    }

    @Test
    public void logIn() throws Exception {
        final HomeActivity home = openLogin();
        type(home, R.id.et_login_name, "john");
        type(home, R.id.et_login_password, "john123");
        ((SwitchCompat) home.findViewById(R.id.switch_remember)).setChecked(true);
        click(home, R.id.btn_login_signin);
        // Both parts are asynchronous: the login form leaves the hierarchy and the chat user
        // registration completes, each within the 5-second limit.
        TestSupport.waitUntil(() -> home.findViewById(R.id.et_login_name) == null
                && MobiComUserPreference.getInstance(home).isRegistered(), 5000);

        assertEquals("john", CommonMethods.getUser_resp().getData().getUser_name());
        // The stored login data is JSON, parsed back into AuthResp with Gson.
        AuthResp remembered = new Gson().fromJson(CommonMethods.loadPref(home, PrefKey.loginData), AuthResp.class);
        assertEquals("john", remembered.getData().getUser_name());
        assertTrue(remembered.getData().getRemember());
        CustomNavigationView nav = home.findViewById(R.id.nav_view);
        assertEquals("john", nav.getTvName().getText().toString());
        // After login the drawer header shows the user name and the profile item is visible.
        assertTrue(nav.getMenu().findItem(R.id.nav_profile).isVisible());
    }

    @Test
    public void logInRefused() throws Exception {
        HomeActivity home = openLogin();
        // Each empty-field case has its own toast: both empty, password empty, then name empty
        // (typing "" clears the name).
        click(home, R.id.btn_login_signin);
        assertEquals(home.getString(R.string.toast_enter_credentials), toast());
        type(home, R.id.et_login_name, "john");
        click(home, R.id.btn_login_signin);
        assertEquals(home.getString(R.string.toast_enter_password), toast());
        type(home, R.id.et_login_name, "");
        type(home, R.id.et_login_password, "john123");
        click(home, R.id.btn_login_signin);
        assertEquals(home.getString(R.string.toast_enter_username), toast());

        type(home, R.id.et_login_name, "john");
        type(home, R.id.et_login_password, "wrong1");
        click(home, R.id.btn_login_signin);
        // A wrong password reaches the server, so the reply toast is polled instead of read right
        // away.
        TestSupport.waitUntil(() -> "Invalid username or password".equals(toast()), 5000);
        assertNull(CommonMethods.getUser_resp());
        // After refusal no user is stored and the login form is still on screen.
        assertTrue(home.findViewById(R.id.et_login_name).isShown());
    }

    @Test
    public void signUpAsUser() throws Exception {
        HomeActivity home = openLogin();
        click(home, R.id.tv_sign_up);
        final SignUpActivity signUp = next(home, SignUpActivity.class);
        // The company row stays hidden while the agent switch is off.
        assertEquals(View.GONE, signUp.findViewById(R.id.ll_signUp_company_name).getVisibility());
        fillSignUp(signUp, "erin", "erin@example.com", "erin123", "erin123");
        click(signUp, R.id.btn_signup);
        TestSupport.waitUntil(signUp::isFinishing, 5000);

        // Finishing must start HomeActivity. The account is stored as a non-agent ("0"), and
        // signing in with the new credentials proves the server created it.
        TestSupport.started(signUp, HomeActivity.class);
        assertEquals("erin", CommonMethods.getUser_resp().getData().getUser_name());
        assertEquals("0", CommonMethods.getUser_resp().getData().getIs_agent());
        assertEquals("erin", TestSupport.signIn("erin", "erin123").getData().getUser_name());
        // Every captured log line is checked so the email address never appears in its tag or
        // message.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.tag + item.msg, (item.tag + item.msg).contains("erin@example.com"));
        }
    }

    /** Opens the sign-up screen from the login screen, kept under the test's control. */
    private static ActivityController<SignUpActivity> openSignUp(HomeActivity home) {
        click(home, R.id.tv_sign_up);
        // Building the activity by hand from the started intent gives the test a controller, so it
        // can pause or destroy the screen whenever it wants.
        return Robolectric.buildActivity(SignUpActivity.class, TestSupport.started(home, SignUpActivity.class)).setup();
    }

    @Test
    public void signUpLeftWhileSending() throws Exception {
        HomeActivity home = openLogin();
        ActivityController<SignUpActivity> closed = openSignUp(home);
        fillSignUp(closed.get(), "erin", "erin@example.com", "erin123", "erin123");
        closed.get().findViewById(R.id.btn_signup).performClick();
        // The screen is destroyed right after submitting, and settle lets the pending request
        // finish with no screen left.
        closed.pause().stop().destroy();
        TestSupport.settle();

        ActivityController<SignUpActivity> paused = openSignUp(home);
        fillSignUp(paused.get(), "gina", "gina@example.com", "gina123", "gina123");
        paused.get().findViewById(R.id.btn_signup).performClick();
        // This one is only paused; the reply still arrives, finishes the screen and stores the
        // user.
        paused.pause();
        TestSupport.waitUntil(paused.get()::isFinishing, 5000);
        assertEquals("gina", CommonMethods.getUser_resp().getData().getUser_name());
    }

    @Test
    public void signUpServerError() throws Exception {
        HomeActivity home = openLogin();
        click(home, R.id.tv_sign_up);
        final SignUpActivity signUp = next(home, SignUpActivity.class);
        fillSignUp(signUp, "erin", "erin@example.com", "erin123", "erin123");
        // The next server reply is a 500 with an empty body while the block runs. Afterwards the
        // progress is hidden and the screen stays open.
        TestSupport.withReply(500, "", () -> {
            click(signUp, R.id.btn_signup);
            TestSupport.settle();
        });
        assertFalse(signUp.isProgressShowning());
        assertFalse(signUp.isFinishing());
    }

    @Test
    public void formFieldsCheckTheirText() throws Exception {
        HomeActivity home = openLogin();
        // A closed screen's field that stays empty against the same submit button.
        click(home, R.id.tv_forgot_password);
        ActivityController<ForgotPasswordActivity> forgot = Robolectric.buildActivity(ForgotPasswordActivity.class,
                TestSupport.started(home, ForgotPasswordActivity.class)).setup();
        INXValidateEditText closed = forgot.get().findViewById(R.id.et_forgot_password_email);
        closed.setSubmitButtonId(R.id.btn_signup);
        closed.setEmptyAllowed(false);
        // Destroyed with the field still empty, before sign-up opens; the sign-up submit below
        // must still reach its password check.
        forgot.pause().stop().destroy();

        SignUpActivity signUp = openSignUp(home).get();
        INXValidateEditText name = signUp.findViewById(R.id.et_signup_username);
        INXValidateEditText email = signUp.findViewById(R.id.et_signup_email);
        email.setValidationType(EditTextValidator.VALIDATE_EMAIL);
        // "erin@example" has no dot in its domain, so the email is invalid while the name is
        // valid; the passwords differ on purpose.
        fillSignUp(signUp, "erin", "erin@example", "erin123", "erin124");
        assertTrue(name.isValide());
        assertFalse(email.isValide());
        type(signUp, R.id.et_signup_email, "erin@example.com");
        assertTrue(email.isValide());
        name.setSubmitButtonId(R.id.btn_signup);
        // Submitting through the name field runs the form's checks, which get as far as the
        // password comparison.
        name.validateAndSubmit();
        assertEquals(signUp.getString(R.string.password_must_match), toast());
    }

    @Test
    public void signUpAsAgent() throws Exception {
        HomeActivity home = openLogin();
        click(home, R.id.tv_sign_up);
        final SignUpActivity signUp = next(home, SignUpActivity.class);
        ((SwitchCompat) signUp.findViewById(R.id.switch_is_agent)).setChecked(true);
        // Turning the agent switch on reveals the location row.
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.ll_signup_location).getVisibility());
        fillSignUp(signUp, "frank", "frank@homes.example", "frank123", "frank123");
        type(signUp, R.id.et_signup_company_name, "Frank Homes");
        type(signUp, R.id.et_signup_licence, "NC-777");
        type(signUp, R.id.et_signup_phone_number, "9195550100");
        // The location comes from the places autocomplete.
        final AutoCompleteTextView location = signUp.findViewById(R.id.autoCompleteTextView_signup_location);
        location.requestFocus();
        location.setText("120 Oak");
        // Typing starts the places lookup, and the wait lasts until the adapter holds at least one
        // suggestion.
        TestSupport.waitUntil(() -> location.getAdapter().getCount() > 0, 5000);
        // Robolectric's window never turns visible, so the view leaves showing the list to us;
        // a few frames lay it out.
        location.showDropDown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Committing completion position 0 puts the first suggestion's text into the field.
        location.onCommitCompletion(new CompletionInfo(0, 0, null));
        assertEquals("120 Oakwood Ave, Raleigh, NC, USA", location.getText().toString());
        click(signUp, R.id.btn_signup);
        TestSupport.waitUntil(signUp::isFinishing, 5000);

        AuthResp.DataBean user = CommonMethods.getUser_resp().getData();
        assertEquals("1", user.getIs_agent());
        assertEquals("Frank Homes", user.getCompany());
        assertEquals("NC-777", user.getLic_number());
        assertEquals("120 Oakwood Ave, Raleigh, NC, USA", user.getAddress().toString());
    }

    @Test
    public void signUpRefused() throws Exception {
        HomeActivity home = openLogin();
        click(home, R.id.tv_sign_up);
        SignUpActivity signUp = next(home, SignUpActivity.class);
        fillSignUp(signUp, "erin", "erin@example.com", "erin123", "erin124");
        // Each refill fixes the last problem and adds a new one: mismatched passwords, then a
        // 4-character password, then an email without a dot.
        click(signUp, R.id.btn_signup);
        assertEquals(signUp.getString(R.string.password_must_match), toast());
        fillSignUp(signUp, "erin", "erin@example.com", "erin", "erin");
        click(signUp, R.id.btn_signup);
        assertEquals(signUp.getString(R.string.password_length_toast), toast());
        fillSignUp(signUp, "erin", "erin@example", "erin123", "erin123");
        click(signUp, R.id.btn_signup);
        assertEquals(signUp.getString(R.string.toast_valid_email), toast());
        assertFalse(signUp.isFinishing());
        assertNull(CommonMethods.getUser_resp());
    }

    @Test
    public void becomeAgent() throws Exception {
        // The position is stored and the user signed in before launch; InitiateChat registers the
        // chat user, which is awaited.
        TestSupport.savePosition(35.7796, -78.6382);
        TestSupport.signIn("john", "john123");
        final HomeActivity home = TestSupport.launch();
        new InitiateChat(home, CommonMethods.getUser_resp());
        TestSupport.waitUntil(() -> MobiComUserPreference.getInstance(home).isRegistered(), 5000);
        TestSupport.openDrawerItem(home, R.id.nav_agents);
        // On the Agents screen the toolbar title opens sign-up with the agent switch locked on and
        // the username filled in.
        click(home, R.id.toolbar_title);
        final SignUpActivity signUp = next(home, SignUpActivity.class);
        SwitchCompat isAgent = signUp.findViewById(R.id.switch_is_agent);
        assertTrue(isAgent.isChecked() && !isAgent.isEnabled());
        assertEquals("john", ((TextView) signUp.findViewById(R.id.et_signup_username)).getText().toString());
        type(signUp, R.id.et_signup_password, "john123");
        type(signUp, R.id.et_signup_confirm_password, "john123");
        type(signUp, R.id.et_signup_company_name, "John Realty");
        type(signUp, R.id.et_signup_licence, "NC-100");
        type(signUp, R.id.et_signup_phone_number, "9195550111");
        click(signUp, R.id.btn_signup);
        TestSupport.waitUntil(signUp::isFinishing, 5000);

        // The old chat session ends before the new one starts (each step a background task).
        for (int i = 0; i < 2; i++) {
            // SERIAL_EXECUTOR runs tasks in order, so once this empty task completes, every task
            // queued before it has run; idle then handles their main-thread results. There are two
            // rounds, one per step.
            FutureTask<Void> done = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(done);
            done.get(5, TimeUnit.SECONDS);
            TestSupport.idle();
        }
        assertTrue(MobiComUserPreference.getInstance(home).isRegistered());

        AuthResp.DataBean user = CommonMethods.getUser_resp().getData();
        // The same account id 1 is kept, now marked as an agent.
        assertEquals(1, user.getId());
        assertEquals("1", user.getIs_agent());
        assertEquals("John Realty", user.getCompany());
        // The account is now an agent at the saved position.
        GetAllAgentReq req = new GetAllAgentReq();
        req.methodName = "getAllAgent";
        // Reads all agents from the server, picks the one with id "1", and compares its
        // coordinates to the stored position within 1e-6.
        GetAllAgentsResp agents = ServiceGenerator.createService().getAllAgents(req).execute().body();
        GetAllAgentsResp.DataBean john = null;
        for (GetAllAgentsResp.DataBean agent : agents.getData()) {
            if ("1".equals(agent.getId())) {
                john = agent;
            }
        }
        assertEquals(35.7796, Double.parseDouble(john.getLat()), 1e-6);
        assertEquals(-78.6382, Double.parseDouble(john.getLongX()), 1e-6);
    }

    @Test
    public void forgotPassword() throws Exception {
        HomeActivity home = openLogin();
        click(home, R.id.tv_forgot_password);
        final ForgotPasswordActivity forgot = next(home, ForgotPasswordActivity.class);
        // Three attempts in order: empty, an email without a dot, then a valid one, which finishes
        // the screen with a toast naming the address.
        click(forgot, R.id.btn_forgot_password);
        assertEquals("Enter your Email", toast());
        type(forgot, R.id.et_forgot_password_email, "john@example");
        click(forgot, R.id.btn_forgot_password);
        assertEquals("Please Enter valid Email Id", toast());
        assertFalse(forgot.isFinishing());

        type(forgot, R.id.et_forgot_password_email, "john@example.com");
        click(forgot, R.id.btn_forgot_password);
        TestSupport.waitUntil(forgot::isFinishing, 5000);
        assertTrue(toast(), toast().contains("john@example.com"));
    }
}
