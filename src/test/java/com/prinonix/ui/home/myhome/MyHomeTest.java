/*
 * Exercises the My Home screen of HomeActivity for user and agent accounts under Robolectric,
 * mixing taps on the screen with direct API calls that set up or check the stored home records.
 * openMyHome signs in, enables saved homes in preferences, launches the activity, makes its window
 * visible and focused, and opens the drawer item. reopen reopens the same item, and tests that
 * switch accounts call setLoginValues before it. Helpers press the map, type into the place search
 * and bind agent list rows by hand, while userHome reads a stored home back through getUserHome to
 * confirm what the screen saved.
 */
package com.prinonix.ui.home.myhome;

import static com.prinonix.TestSupport.markers;
import static com.prinonix.TestSupport.screen;
import static com.prinonix.TestSupport.text;
import static com.prinonix.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.prinonix.R;
import com.prinonix.TestSupport;
import com.prinonix.api.RestApi;
import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.AssignQuotetoAgentReq;
import com.prinonix.model.request.GetMyHomeUserReq;
import com.prinonix.model.request.ProvideQuoteReq;
import com.prinonix.model.request.RequestQuoteforUserReq;
import com.prinonix.model.request.SaveMyHomeReq;
import com.prinonix.model.response.GetUserHomeResp;
import com.prinonix.ui.home.HomeActivity;
import com.prinonix.util.PrefKey;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;


/**
 * My Home from the drawer: a user's home and quote (issue 10 jobs 1-3), an agent's client homes
 * (jobs 4-5), against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MyHomeTest {

    /**
     * Shared by the tests that pick this place in the search and the tests that save it through
     * the API, so screen text and stored values can be compared.
     */
    private static final String OAKWOOD = "120 Oakwood Ave, Raleigh, NC, USA";

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        // Every test starts from the same saved device position.
        TestSupport.savePosition(35.7796, -78.6382);
    }

    private static HomeActivity openMyHome(String name, String password) throws Exception {
        TestSupport.signIn(name, password);
        // as the login screen does
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(PrefKey.EnableSavedHome, true).commit();
        // The preference is committed before launch so the activity reads it when it starts.
        HomeActivity home = TestSupport.launch();
        // the place dropdown opens only in a visible, focused window; Robolectric starts it hidden
        android.view.ViewRootImpl root = home.getWindow().getDecorView().getViewRootImpl();
        // Both visibility and focus are needed; the 50 ms idle lets the callbacks they post run
        // before the drawer item opens.
        root.dispatchAppVisibility(true);
        ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        TestSupport.openDrawerItem(home, R.id.nav_my_home);
        return home;
    }

    private static void reopen(HomeActivity home) {
        // Reopening reloads the screen, which tests use to see changes made through the API.
        TestSupport.openDrawerItem(home, R.id.nav_my_home);
    }

    private static boolean shown(View screen, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both give false.
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void click(View screen, int id) {
        // Idling after the click lets the work it posts run before the next assertion.
        screen.findViewById(id).performClick();
        TestSupport.idle();
    }

    private static Fragment map(HomeActivity home) {
        // The map fragment is nested in the child manager of the fragment shown in content_home.
        return home.getSupportFragmentManager().findFragmentById(R.id.content_home)
                .getChildFragmentManager().findFragmentById(R.id.map_my_home);
    }

    /** Long-presses the map at (40, 60). */
    private static void longPressMap(HomeActivity home) {
        View mapView = map(home).getView();
        // Down and up share the downTime t, and the looper is advanced past the long-press timeout
        // plus 100 ms between them, so the gesture counts as a long press, not a tap.
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 60, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 40, 60, 0));
        TestSupport.idle();
    }

    /** Types once into the place search and waits until the dropdown offers the typed place first. */
    private static void typePlace(View screen, String typed) throws Exception {
        AutoCompleteTextView box = screen.findViewById(R.id.autoCompleteTextView);
        // The dropdown opens only for a focused box.
        box.requestFocus();
        box.setText(typed);
        // The wait needs both an open popup and a first item starting with the typed text, so a
        // list left over from an earlier query is not taken.
        TestSupport.waitUntil(() -> box.isPopupShowing() && box.getAdapter().getItem(0).toString().startsWith(typed), 5000);
    }

    /** Types into the place search, then picks the first place offered. */
    private static void pickPlace(View screen, String typed) throws Exception {
        typePlace(screen, typed);
        ListPopupWindow dropdown = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        dropdown.performItemClick(0);
        TestSupport.idle();
    }

    private static void assertNear(double lat, double lng, LatLng at) {
        assertEquals(lat, at.latitude, 1e-4);
        assertEquals(lng, at.longitude, 1e-4);
    }

    private static RestApi api() {
        return ServiceGenerator.createService();
    }

    private static GetUserHomeResp.DataBean userHome(String userId) throws Exception {
        GetMyHomeUserReq req = new GetMyHomeUserReq();
        req.methodName = "getUserHome";
        req.user_id = userId;
        // The first home returned is used, and null stands for an account with no stored home.
        List<GetUserHomeResp.DataBean> homes = api().getMyHomeforUser(req).execute().body().getData();
        return homes.isEmpty() ? null : homes.get(0);
    }

    @Test
    public void userSetsHomeFromPlaceSearchOrLongPress() throws Exception {
        HomeActivity home = openMyHome("john", "john123");
        // This account starts with the Set Home button shown.
        TestSupport.waitUntil(() -> shown(screen(home), R.id.btn_set_home), 5000);
        GoogleMap map = TestSupport.map(map(home));

        // the home marker stands (by its bottom centre) where the map was pressed
        longPressMap(home);
        List<View> markers = markers(map(home), null);
        assertEquals(1, markers.size());
        // The marker's bottom centre must sit on the press: with left L and width W, L + W/2 must
        // be 40 ± 1 px and its bottom 60 ± 1 px.
        assertEquals(40, markers.get(0).getLeft() + markers.get(0).getWidth() / 2, 1);
        assertEquals(60, markers.get(0).getBottom(), 1);

        typePlace(screen(home), "Five Po"); // typed on, the row tapped is the place offered for the text
        pickPlace(screen(home), "120 Oak");
        TestSupport.settle();
        // Picking a place moves the camera onto it, within 1e-4 degrees.
        assertNear(35.7815, -78.6315, map.getCameraPosition().target);
        assertEquals(OAKWOOD, text(screen(home), R.id.autoCompleteTextView));

        click(screen(home), R.id.btn_set_home);
        TestSupport.waitUntil(() -> shown(screen(home), R.id.ll_request_quote), 5000);
        // After saving, the Set Home button hides and the quote panel shows, and the stored record
        // holds the picked address and latitude.
        assertFalse(shown(screen(home), R.id.btn_set_home));
        GetUserHomeResp.DataBean saved = userHome("1");
        assertEquals(OAKWOOD, saved.getMh_address());
        assertEquals(35.7815, Double.parseDouble(saved.getMh_latitude()), 1e-4);
        longPressMap(home);
        assertEquals(2, markers(map(home), null).size()); // the saved home and the pressed point

        reopen(home);
        TestSupport.waitUntil(() -> shown(screen(home), R.id.ll_request_quote), 5000);
        assertFalse(shown(screen(home), R.id.btn_set_home));
        // After reopening, only the saved home's marker remains; the earlier pressed point is not
        // kept.
        assertEquals(1, markers(map(home), null).size());
        assertNear(35.7815, -78.6315, TestSupport.map(map(home)).getCameraPosition().target);

        // a long press and Update My Home move the saved home to the pressed point
        Projection before = TestSupport.map(map(home)).getProjection();
        longPressMap(home);
        ((EditText) screen(home).findViewById(R.id.autoCompleteTextView)).setText("Oakwood corner");
        click(screen(home), R.id.btn_update_my_home);
        TestSupport.waitUntil(() -> "Home updated successfully".equals(toast()), 5000);
        GetUserHomeResp.DataBean moved = userHome("1");
        // The moved home must land within 1 px of the pressed point (40, 60).
        Point at = before.toScreenLocation(new LatLng(Double.parseDouble(moved.getMh_latitude()), Double.parseDouble(moved.getMh_longitude())));
        assertEquals(40, at.x, 1);
        assertEquals(60, at.y, 1);
    }

    @Test
    public void userRequestsQuoteAndSeesTheAgentsEstimate() throws Exception {
        SaveMyHomeReq save = new SaveMyHomeReq();
        save.methodName = "saveMyHome";
        save.user_id = "1";
        save.address = OAKWOOD;
        save.latitude = "35.7815";
        save.longitude = "-78.6315";
        save.quote_provide = "";
        // The home is saved through the API with an empty quote, and its id is kept for the assign
        // and quote calls below.
        String homeId = String.valueOf(api().saveMyHome(save).execute().body().getData().getId());

        HomeActivity home = openMyHome("john", "john123");
        TestSupport.waitUntil(() -> shown(screen(home), R.id.ll_request_quote), 5000);
        click(screen(home), R.id.btn_home_request_quote);
        // The first tap only reveals the contact field.
        assertTrue(shown(screen(home), R.id.ll_request_quote_set_contact));
        ((EditText) screen(home).findViewById(R.id.et_user_home_contact_no)).setText("91955");
        click(screen(home), R.id.btn_home_request_quote);
        // A five-digit number is refused with a toast and no request.
        assertEquals("Please provide a valid contact number", toast());
        ((EditText) screen(home).findViewById(R.id.et_user_home_contact_no)).setText("9195550111");
        click(screen(home), R.id.btn_home_request_quote);
        TestSupport.waitUntil(() -> "Quote requested".equals(text(screen(home), R.id.btn_home_request_quote)), 5000);
        // A sent request changes the button's text and disables it, and the stored record carries
        // the request flag and the contact.
        assertFalse(screen(home).findViewById(R.id.btn_home_request_quote).isEnabled());
        assertEquals("1", userHome("1").getMh_request_quote());
        assertEquals("9195550111", userHome("1").getMh_contact());

        // alice takes the request and quotes
        AssignQuotetoAgentReq assign = new AssignQuotetoAgentReq();
        assign.methodName = "saveMyHome";
        assign.agent_id = "3";
        assign.id = homeId;
        assign.is_assign = "1";
        // A status of 1 means the assignment was accepted.
        assertEquals(1, api().assignQuoteService(assign).execute().body().getStatus());
        ProvideQuoteReq quote = new ProvideQuoteReq();
        quote.methodName = "saveMyHome";
        quote.agent_id = "3";
        quote.id = homeId;
        quote.quote_provide = "335000";
        assertEquals(1, api().provideQuoteService(quote).execute().body().getStatus());

        // Reopening makes the screen read the stored quote.
        reopen(home);
        TestSupport.waitUntil(() -> shown(screen(home), R.id.ll_quote_received), 5000);
        assertEquals("alice", text(screen(home), R.id.tv_quoted_by));
        // The estimate is shown with a dollar prefix and no digit grouping.
        assertEquals("$335000", text(screen(home), R.id.tv_property_estimation));
        // The quote date is expected to be the day of the run, since the quote was given just
        // above.
        assertEquals(LocalDate.now().toString(), text(screen(home), R.id.tv_quoted_date));
    }

    @Test
    public void userMovesHomeOnlyAMonthAfterTheLastChange() throws Exception {
        // dave's quote request is 10 days old
        HomeActivity home = openMyHome("dave", "dave123");
        // Waiting for this text confirms the account's request is pending before the press.
        TestSupport.waitUntil(() -> "Quote requested".equals(text(screen(home), R.id.btn_home_request_quote)), 5000);
        longPressMap(home);
        // The long press is refused: a toast, no update button, and the stored latitude is
        // unchanged.
        assertEquals("You can only update after a month", toast());
        assertFalse(shown(screen(home), R.id.btn_update_my_home));
        assertEquals("35.7815", userHome("6").getMh_latitude());

        // mary's home changed 45 days ago
        TestSupport.signIn("mary", "mary123");
        // setLoginValues makes the running activity use the new session before the screen reopens.
        home.setLoginValues();
        reopen(home);
        TestSupport.waitUntil(() -> shown(screen(home), R.id.ll_quote_received), 5000);
        // This time the place search moves the home; the update button appears only after a place
        // is picked.
        pickPlace(screen(home), "Five Po");
        TestSupport.waitUntil(() -> shown(screen(home), R.id.btn_update_my_home), 5000);
        click(screen(home), R.id.btn_update_my_home);
        TestSupport.waitUntil(() -> "Home updated successfully".equals(toast()), 5000);
        GetUserHomeResp.DataBean moved = userHome("2");
        assertEquals("Five Points, Raleigh, NC, USA", moved.getMh_address());
        assertEquals(35.803, Double.parseDouble(moved.getMh_latitude()), 1e-4);
        // After the move, the request button is back to its initial text and enabled.
        assertEquals("Request A Quote", text(screen(home), R.id.btn_home_request_quote));
        assertTrue(screen(home).findViewById(R.id.btn_home_request_quote).isEnabled());
    }

    @Test
    public void aQuoteRequestLostOnTheNetworkIsReported() throws Exception {
        HomeActivity home = openMyHome("mary", "mary123");
        TestSupport.waitUntil(() -> shown(screen(home), R.id.ll_quote_received), 5000);
        // Inside withReply, the re-quote tap must end with the failure toast.
        TestSupport.withReply(0, null, () -> {
            click(screen(home), R.id.btn_re_quote_my_home);
            TestSupport.waitUntil(() -> "Quote request failed".equals(toast()), 5000);
        });
    }

    private static RecyclerView list(View screen, int id) {
        return screen.findViewById(id);
    }

    /** Waits for the agent's homes; the screen asks for them twice (view and resume), so lets both replies land. */
    private static void agentHomesLoaded(HomeActivity home, int listId) throws Exception {
        TestSupport.waitUntil(() -> list(screen(home), listId).getAdapter() != null, 5000);
        TestSupport.settle();
    }

    /** Binds and returns the row's texts ("name|address"). */
    private static List<String> rows(RecyclerView list) {
        // A fresh holder is bound for each position instead of reading laid-out children, so every
        // item is read even when the list is not laid out; view type 0 is used for every row.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            rows.add(text(holder.itemView, R.id.tv_agent_home_client_name) + "|" + text(holder.itemView, R.id.tv_agent_home_address));
        }
        return rows;
    }

    private static void tapRow(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        // The click goes to the row's inner layout, where the bound row handles taps.
        holder.itemView.findViewById(R.id.ll_un_assigned).performClick();
        TestSupport.idle();
    }

    @Test
    public void agentListsUnassignedAndAssignedClientHomes() throws Exception {
        // alice, once dave's home is hers too, has only assigned homes
        AssignQuotetoAgentReq assign = new AssignQuotetoAgentReq();
        assign.methodName = "saveMyHome";
        assign.agent_id = "3";
        assign.id = "2";
        assign.is_assign = "1";
        // The assignment is made before the screen opens and its reply is not checked.
        api().assignQuoteService(assign).execute();
        HomeActivity home = openMyHome("alice", "alice123");
        agentHomesLoaded(home, R.id.rv_myHome_list_assigned);
        // At first no unassigned home remains, so the no-data text shows.
        assertTrue(shown(screen(home), R.id.tv_no_agent_home_data_found));
        // john asks for a quote meanwhile: back on the screen, she sees it
        RequestQuoteforUserReq quote = new RequestQuoteforUserReq();
        quote.methodName = "saveMyHome";
        quote.user_id = "1";
        quote.id = "";
        quote.address = OAKWOOD;
        quote.request_quote = "1";
        // An empty id is sent with this request, and a status of 1 means it was stored.
        assertEquals(1, api().requestQuoteService(quote).execute().body().getStatus());
        // Paused and resumed as the system does.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        TestSupport.settle();
        assertTrue(shown(screen(home), R.id.rv_myHome_list_unassigned));
        assertFalse(shown(screen(home), R.id.tv_no_agent_home_data_found));
        // The assigned tab lists its homes in the order asserted below.
        click(screen(home), R.id.tv_my_home_assigned);
        RecyclerView assigned = list(screen(home), R.id.rv_myHome_list_assigned);
        assertTrue(shown(screen(home), R.id.rv_myHome_list_assigned));
        assertEquals("[mary|2600 Glenwood Ave, Raleigh, NC, USA, dave|" + OAKWOOD + "]", rows(assigned).toString());

        tapRow(assigned, 0);
        assertTrue(shown(screen(home), R.id.fl_agent_home_detail));
        assertEquals("mary", text(screen(home), R.id.tv_client_name));
        assertEquals("410000", text(screen(home), R.id.et_provide_quote));
        // The selected home's stored quote fills the quote field, which stays disabled.
        assertFalse(screen(home).findViewById(R.id.et_provide_quote).isEnabled());
    }

    @Test
    public void agentAssignsQuotesAndUnassignsAHome() throws Exception {
        HomeActivity home = openMyHome("bob", "bob123");
        agentHomesLoaded(home, R.id.rv_myHome_list_unassigned);
        // Taps the first unassigned row.
        tapRow(list(screen(home), R.id.rv_myHome_list_unassigned), 0);
        assertEquals("dave", text(screen(home), R.id.tv_client_name));
        ((Spinner) screen(home).findViewById(R.id.sp_status)).setSelection(0);
        TestSupport.idle();
        click(screen(home), R.id.btn_assign_quote);
        // Once the home is assigned, the unassigned tab is empty and the stored record's assign
        // flag is "1".
        TestSupport.waitUntil(() -> shown(screen(home), R.id.tv_no_agent_home_data_found), 5000);
        assertEquals("1", userHome("6").getMh_is_assign());

        click(screen(home), R.id.tv_my_home_assigned);
        tapRow(list(screen(home), R.id.rv_myHome_list_assigned), 0);
        click(screen(home), R.id.btn_provide_quote);
        // An empty quote is refused with a toast and no request.
        assertEquals("Please provide valid quote", toast());
        ((EditText) screen(home).findViewById(R.id.et_provide_quote)).setText("298000");
        click(screen(home), R.id.btn_provide_quote);
        TestSupport.waitUntil(() -> "Successfully provided".equals(toast()), 5000);
        // The stored record holds the quote typed above.
        assertEquals("298000", userHome("6").getMh_quote_provide());

        reopen(home);
        // After reopening, the list must load again before a row can be tapped.
        agentHomesLoaded(home, R.id.rv_myHome_list_assigned);
        click(screen(home), R.id.tv_my_home_assigned);
        tapRow(list(screen(home), R.id.rv_myHome_list_assigned), 0);
        ((Spinner) screen(home).findViewById(R.id.sp_status)).setSelection(1);
        TestSupport.idle();
        click(screen(home), R.id.btn_unassign_quote);
        TestSupport.waitUntil(() -> list(screen(home), R.id.rv_myHome_list_unassigned).getAdapter() != null, 5000);
        assertTrue(shown(screen(home), R.id.tv_no_agent_home_data_found));
        // Unassigning empties the assigned side, sets the stored flag to "0" and puts one home
        // back in the unassigned tab.
        assertEquals("0", userHome("6").getMh_is_assign());
        click(screen(home), R.id.tv_my_home_unassigned);
        assertEquals(1, list(screen(home), R.id.rv_myHome_list_unassigned).getAdapter().getItemCount());

        // dave's screen: the request is open again
        TestSupport.signIn("dave", "dave123");
        home.setLoginValues();
        reopen(home);
        // On the home owner's screen the request shows as pending again and no received quote is
        // shown.
        TestSupport.waitUntil(() -> "Quote requested".equals(text(screen(home), R.id.btn_home_request_quote)), 5000);
        assertFalse(shown(screen(home), R.id.ll_quote_received));
    }
}
