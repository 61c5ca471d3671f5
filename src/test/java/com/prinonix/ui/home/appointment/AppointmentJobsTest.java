/*
 * Drives the Schedule screen of HomeActivity under Robolectric, signing in as different accounts
 * and checking the calendar, its appointment list and the booking flow. setUp signs in, launches
 * the home screen and opens the schedule, so every test starts there. Helpers find the calendar's
 * day cells by reflection, read a row's texts, and read a dot's colour by drawing it onto a
 * recording Canvas. Booking steps through AddAppointment and FinalAppointment by building each
 * activity from the intent the screen before it started, and addRequest keeps the first of those
 * intents so the home screen can be handed the final result.
 */
package com.prinonix.ui.home.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.prinonix.R;
import com.prinonix.TestSupport;
import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.SaveAppointmentReq;
import com.prinonix.ui.home.HomeActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The appointment jobs of issue 13, from the drawer's Schedule (john has one with alice in 2 days, 10:00-11:00). */
@RunWith(RobolectricTestRunner.class)
public class AppointmentJobsTest {

    /**
     * Read once when the class loads, and every tapped date is an offset from it, so a run that
     * crosses midnight could see the calendar and this value disagree.
     */
    private static final LocalDate TODAY = LocalDate.now();
    private HomeActivity home;
    /**
     * Set by startBooking to the request that opened AddAppointment; the saving test passes its
     * intent to receiveResult so the home screen handles the finished booking.
     */
    private ShadowActivity.IntentForResult addRequest;

    @Before
    public void setUp() throws Exception {
        // The order matters: support state is reset first, the session must exist before the
        // activity launches, and the schedule is opened last.
        TestSupport.setUp();
        TestSupport.signIn("john", "john123");
        home = TestSupport.launch();
        openSchedule();
    }

    @Test
    public void calendarListsAppointmentsWithDots() throws Exception {
        assertEquals("Schedule", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
        // row(0) gives agent, status, start, end and location in that order, so this checks the
        // whole first row at once.
        assertEquals(Arrays.asList("alice", "Confirm", "10:00", "11:00", "512 N Person St, Raleigh, NC"), row(0));
        // The colour is boxed to Integer so that assertEquals compares it with dotColour's
        // nullable result.
        assertEquals((Integer) ContextCompat.getColor(home, R.color.colorAccent), dotColour(day(TODAY.plusDays(2))));
        assertNull(dotColour(day(TODAY.plusDays(1))));
        assertTrue(addItem().isVisible());

        // The account is switched in place; openSchedule calls setLoginValues so the running
        // activity picks up the new session before the drawer reloads the list.
        TestSupport.signIn("alice", "alice123"); // an agent: her appointments, no add item
        openSchedule();
        assertEquals("alice", row(0).get(0));
        assertFalse(addItem().isVisible());

        TestSupport.signIn("dave", "dave123");
        openSchedule();
        // An account with no appointments shows the empty text and hides the list entirely.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_no_appointments).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rv_appointments).getVisibility());
    }

    @Test
    public void tappingADayOpensItsAppointments() throws Exception {
        day(TODAY.plusDays(1)).performClick();
        // A day without appointments starts no activity.
        assertNull(shadowOf(home).getNextStartedActivity());

        day(TODAY.plusDays(2)).performClick();
        AppointmentListDialogActivity dialog = TestSupport.next(home, AppointmentListDialogActivity.class);
        // The dialog's list rows exist only after a layout pass, so the texts are read after it.
        layout(dialog);
        assertEquals(Arrays.asList("alice", "10:00", "11:00"), Arrays.asList(
                text(dialog.findViewById(R.id.tv_appointment_agent_name)), text(dialog.findViewById(R.id.tv_appointment_start_time)),
                text(dialog.findViewById(R.id.tv_appointment_end_time))));
        dialog.findViewById(R.id.iv_close_dialog).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void bookingChecksTheFormAndListsTheAvailableAgents() throws Exception {
        // Yesterday is selected here, so the add item answers with a toast instead of opening the
        // form.
        day(TODAY.minusDays(1)).performClick();
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_add, 0);
        assertEquals("Select Upcoming date for Scheduling Appointment", TestSupport.toast());

        AddAppointment add = startBooking(TODAY.plusDays(2));
        assertEquals(TODAY.plusDays(2).toString(), text(add.findViewById(R.id.tv_add_date)));
        // Each submit expects the next validation message in the form's order: start time, then
        // the order of the times, then contact, then location.
        submit(add, "Select start time");
        time(add, R.id.sp_start_time, "10:30");
        time(add, R.id.sp_end_time, "10:00");
        submit(add, "End time should be after start time");
        time(add, R.id.sp_end_time, "11:30");
        submit(add, "Enter Contact no");
        ((EditText) add.findViewById(R.id.et_add_contact)).setText("9195550101");
        submit(add, "Enter your location");
        AutoCompleteTextView location = add.findViewById(R.id.autoCompleteTextView_appointment_location);
        location.setText("Five");
        // Place suggestions arrive asynchronously, so this waits up to 5 s for at least one.
        TestSupport.waitUntil(() -> location.getAdapter().getCount() > 0, 5000);
        location.showDropDown();
        ListView places = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // The popup's list has no children until it is laid out, so getChildAt(0) would find
        // nothing without this.
        TestSupport.layout(places);
        places.performItemClick(places.getChildAt(0), 0, 0);
        assertEquals("Five Points, Raleigh, NC, USA", text(location));
        // Both times are 10:30 here, and the expected toast and closed dialog show that the
        // failure path also dismisses the progress dialog.
        time(add, R.id.sp_end_time, "10:30"); // the form lets an empty slot through, the server refuses it
        add.findViewById(R.id.btn_submit_appointment).performClick();
        TestSupport.settle();
        assertEquals("Something went wrong", TestSupport.toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A valid one-hour slot is restored before asking for agents.
        time(add, R.id.sp_end_time, "11:30");

        FinalAppointment agents = findAgents(add);
        assertEquals(Arrays.asList("bob", "carol"), names(agents)); // alice is busy then
    }

    @Test
    public void bookingSavesTheAppointmentWithThePickedAgent() throws Exception {
        AddAppointment add = startBooking(TODAY.plusDays(3));
        time(add, R.id.sp_start_time, "09:00");
        time(add, R.id.sp_end_time, "10:00");
        ((EditText) add.findViewById(R.id.et_add_contact)).setText("9195550101");
        ((EditText) add.findViewById(R.id.autoCompleteTextView_appointment_location)).setText("120 Oakwood Ave");
        FinalAppointment agents = findAgents(add);
        // findAgents only peeks, so the request to FinalAppointment is still queued and is taken
        // here for routing its result back later.
        ShadowActivity.IntentForResult finalRequest = shadowOf(add).getNextStartedActivityForResult();
        agents.findViewById(R.id.btn_book_appointment).performClick();
        // Booking with no agent chosen is refused before any request is sent.
        assertEquals("Select any one Agent", TestSupport.toast());

        RecyclerView list = agents.findViewById(R.id.rv_available_agents);
        // The same date and slot are saved directly through the API, so the agent picked next is
        // no longer free; a status of 1 means the save was accepted.
        SaveAppointmentReq taken = new SaveAppointmentReq(); // dave books carol meanwhile
        taken.methodName = "saveAppointment";
        taken.agent_id = "5";
        taken.user_id = "6";
        taken.date = TODAY.plusDays(3).toString();
        taken.start_time = "09:00";
        taken.end_time = "10:00";
        assertEquals(1, ServiceGenerator.createService().saveAppointmentService(taken).execute().body().getStatus());
        // Rows are found by their index in names, which assumes the RecyclerView's children are in
        // the same order as the names read from it.
        list.getChildAt(names(agents).indexOf("carol")).performClick();
        agents.findViewById(R.id.btn_book_appointment).performClick();
        TestSupport.settle();
        assertEquals("The agent is not available at this time", TestSupport.toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After a refused booking the agent screen stays open for another choice.
        assertFalse(agents.isFinishing());
        list.getChildAt(names(agents).indexOf("bob")).performClick();
        agents.findViewById(R.id.btn_book_appointment).performClick();
        TestSupport.settle();
        assertTrue(agents.isFinishing());
        // Robolectric does not pass results between separately built activities, so each result is
        // handed back by hand: FinalAppointment's to AddAppointment, then AddAppointment's to the
        // home screen.
        shadowOf(add).receiveResult(finalRequest.intent, shadowOf(agents).getResultCode(), shadowOf(agents).getResultIntent());
        assertTrue(add.isFinishing());
        shadowOf(home).receiveResult(addRequest.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        TestSupport.settle();
        // The new booking is expected as the second row, after the existing appointment.
        assertEquals(Arrays.asList("bob", "Confirm", "09:00", "10:00", "120 Oakwood Ave"), row(1));
        assertEquals((Integer) ContextCompat.getColor(home, R.color.colorAccent), dotColour(day(TODAY.plusDays(3))));
    }

    private void openSchedule() throws Exception {
        // setLoginValues refreshes the activity from the current session, settle lets the list
        // requests finish, and layout creates the rows that row() reads.
        home.setLoginValues();
        TestSupport.openDrawerItem(home, R.id.nav_schedule);
        TestSupport.settle();
        layout(home);
    }

    private static void layout(Activity activity) {
        TestSupport.layout(activity.getWindow().getDecorView());
    }

    private MenuItem addItem() {
        return ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_add);
    }

    /** Taps the day and the add item, and starts the booking form it asks for. */
    private AddAppointment startBooking(LocalDate date) {
        day(date).performClick();
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_add, 0);
        // Requests started for a result are taken off the queue one at a time, and any not aimed
        // at AddAppointment are skipped.
        do {
            addRequest = shadowOf(home).getNextStartedActivityForResult();
        } while (!addRequest.intent.getComponent().getClassName().equals(AddAppointment.class.getName()));
        // setup runs create, start and resume, so the form is ready for input.
        return Robolectric.buildActivity(AddAppointment.class, addRequest.intent).setup().get();
    }

    private static FinalAppointment findAgents(AddAppointment add) throws Exception {
        add.findViewById(R.id.btn_submit_appointment).performClick();
        // settle waits for the availability request before the started intent is read.
        TestSupport.settle();
        return Robolectric.buildActivity(FinalAppointment.class,
                shadowOf(add).peekNextStartedActivityForResult().intent).setup().get();
    }

    private static void submit(AddAppointment add, String toast) {
        add.findViewById(R.id.btn_submit_appointment).performClick();
        // The latest toast is read, so each call expects a fresh validation message.
        assertEquals(toast, TestSupport.toast());
    }

    private static void time(Activity activity, int spinnerId, String slot) {
        // Selects by matching item text; if no item matches, the selection stays as it was, and if
        // several match, the last one wins.
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++)
            if (slot.equals(spinner.getItemAtPosition(i)))
                spinner.setSelection(i);
    }

    private static List<String> names(FinalAppointment agents) {
        return TestSupport.rows(agents.findViewById(R.id.rv_available_agents), R.id.tv_available_agent_name);
    }

    /** Agent, status, start, end and location shown in the calendar's row pos. */
    private List<String> row(int pos) {
        // Laying out first makes the list's children reflect the latest data; pos counts laid-out
        // children, not adapter positions.
        layout(home);
        View row = ((RecyclerView) home.findViewById(R.id.rv_appointments)).getChildAt(pos);
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.tv_appointment_agent_name, R.id.tv_appointment_status, R.id.tv_appointment_start_time,
                R.id.tv_appointment_end_time, R.id.tv_appointment_location})
            texts.add(text(row.findViewById(id)));
        return texts;
    }

    /** The calendar's enabled day cell for date (its class is not public, so its date is read reflectively). */
    private View day(LocalDate date) {
        List<View> found = new ArrayList<>();
        collectDays(home.findViewById(R.id.calendar_appointment), found);
        try {
            for (View day : found) {
                // getMethod finds only public methods, and setAccessible is still needed to call
                // one declared on a class that is not public.
                Method getDate = day.getClass().getMethod("getDate");
                getDate.setAccessible(true);
                // CalendarDay.from is given a zero-based month here, so March (3) becomes 2.
                if (CalendarDay.from(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth()).equals(getDate.invoke(day)))
                    return day;
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures are turned into test failures.
            throw new AssertionError(e);
        }
        throw new AssertionError("no day cell for " + date);
    }

    private static void collectDays(View view, List<View> found) {
        // Only enabled cells are collected, so disabled day cells can never be returned by day().
        if (view instanceof CheckedTextView && view.isEnabled())
            found.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectDays(((ViewGroup) view).getChildAt(i), found);
    }

    /** The colour the day's dot is painted in, or null without a dot. */
    private static Integer dotColour(View day) {
        CharSequence label = ((TextView) day).getText();
        // A plain, unspanned label counts as having no dot.
        DotSpan[] dots = label instanceof Spanned ? ((Spanned) label).getSpans(0, label.length(), DotSpan.class) : new DotSpan[0];
        if (dots.length == 0)
            return null;
        // A one-element array lets the anonymous Canvas write the colour back.
        int[] colour = new int[1];
        // DotSpan draws its dot with drawCircle using the paint it coloured, so overriding
        // drawCircle records that colour without drawing; the box arguments only give the span
        // somewhere to place the dot.
        dots[0].drawBackground(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                colour[0] = paint.getColor();
            }
        }, new Paint(), 0, 10, 0, 10, 10, label, 0, label.length(), 0);
        // If drawCircle is never called, 0 is returned, not null.
        return colour[0];
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
