/*
 * Robolectric tests for the favourites list and the saved search screen, each reached from
 * HomeActivity's drawer. Favourites are added by building PropertyDetailActivity directly from a
 * property's JSON and tapping its heart, then checked by binding the favourites adapter's view
 * holders by hand. Saved search tests type into the search box, send the search action and read
 * rows through the results, tapResult and suggestions helpers. Before each test a position is
 * saved. After each test TestSupport.restoreServer runs, which matters for the test that switches
 * the server to fixed replies through answerEveryRequest.
 */
package com.prinonix.ui.home.savedsearch;

import static com.prinonix.TestSupport.screen;
import static com.prinonix.TestSupport.started;
import static com.prinonix.TestSupport.text;
import static com.prinonix.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prinonix.R;
import com.prinonix.TestSupport;
import com.prinonix.model.response.PropertyBean;
import com.prinonix.ui.home.HomeActivity;
import com.prinonix.ui.home.agents.AgentDetailActivity;
import com.prinonix.ui.home.properties.propertyDetail.PropertyDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * My Favorites and Saved Searches from the drawer (issue 11), against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesAndSavedSearchTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        // Saved before each test, so HomeActivity starts with a position in every test here.
        TestSupport.savePosition(35.7796, -78.6382);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.restoreServer();
    }

    @Test
    public void favouritesListThePropertiesHeartedOnTheDetailsScreen() throws Exception {
        TestSupport.signIn("john", "john123");
        HomeActivity home = TestSupport.launch();
        TestSupport.openDrawerItem(home, R.id.nav_my_favorites);
        // Before any property is hearted, the empty-list message is visible.
        assertEquals(View.VISIBLE, screen(home).findViewById(R.id.tvNoFavouriteList).getVisibility());

        TestSupport.waitUntil(() -> HomeActivity.strGetListing != null, 5000);
        PropertyBean glenwood = null;
        // Keeps the last property whose address starts with "410 Glenwood"; if none matches,
        // glenwood stays null and the next steps fail.
        for (PropertyBean bean : TestSupport.listing().getProperty())
            if (bean.getLAddress().startsWith("410 Glenwood"))
                glenwood = bean;
        // Builds the details screen straight from the property's JSON instead of navigating to it,
        // the same way the list passes "propertyData".
        PropertyDetailActivity details = Robolectric.buildActivity(PropertyDetailActivity.class,
                new Intent(home, PropertyDetailActivity.class).putExtra("propertyData", new Gson().toJson(glenwood))).setup().get();
        details.findViewById(R.id.imgFavourite).performClick();
        details.finish();

        // Opening favourites again makes the list read the newly saved favourite.
        TestSupport.openDrawerItem(home, R.id.nav_my_favorites);
        RecyclerView list = screen(home).findViewById(R.id.rvFavouriteList);
        assertEquals(View.GONE, screen(home).findViewById(R.id.tvNoFavouriteList).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        // Creates and binds a holder by hand, so the row's text can be read without a layout pass.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("$249000", text(row.itemView, R.id.tv_property_price));
        assertEquals("410 Glenwood Ave #3, Raleigh, NC 27603", text(row.itemView, R.id.tv_property_address));
        // Square feet come out as a decimal, so "1200.0 sf" is the expected text.
        assertEquals("2 bd | 2 ba | 1200.0 sf", text(row.itemView, R.id.tv_property_no_of_rooms));
        TextView status = row.itemView.findViewById(R.id.tv_property_status);
        assertEquals("Active", status.getText().toString());
        assertEquals(ContextCompat.getColor(home, R.color.status_active), status.getCurrentTextColor());

        row.itemView.performClick();
        PropertyBean opened = new Gson().fromJson(started(home, PropertyDetailActivity.class).getStringExtra("propertyData"), PropertyBean.class);
        assertEquals(glenwood.getLListingID(), opened.getLListingID());
    }

    @Test
    public void aFavouriteWithoutAPictureShowsThePlaceholderInARecycledRow() throws Exception {
        TestSupport.signIn("john", "john123");
        HomeActivity home = TestSupport.launch();
        TestSupport.waitUntil(() -> HomeActivity.strGetListing != null, 5000);
        for (PropertyBean bean : TestSupport.listing().getProperty()) {
            if (bean.getLAddress().startsWith("1500 Poole"))
                bean.setPath(null);
            if (bean.getLAddress().startsWith("410 Glenwood") || bean.getLAddress().startsWith("1500 Poole"))
                Robolectric.buildActivity(PropertyDetailActivity.class, new Intent(home, PropertyDetailActivity.class)
                        .putExtra("propertyData", new Gson().toJson(bean))).setup().get().findViewById(R.id.imgFavourite).performClick();
        }
        TestSupport.openDrawerItem(home, R.id.nav_my_favorites);
        RecyclerView list = screen(home).findViewById(R.id.rvFavouriteList);
        // One holder is created and rebound at every position, the way a recycled row is reused.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        ImageView photo = row.itemView.findViewById(R.id.img_property_profile);
        List<String> addresses = new ArrayList<>();
        // Records the address at each position, so the two favourites are found whatever order the
        // list uses.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.getAdapter().bindViewHolder(row, i);
            addresses.add(text(row.itemView, R.id.tv_property_address));
        }
        list.getAdapter().bindViewHolder(row, addresses.indexOf("410 Glenwood Ave #3, Raleigh, NC 27603"));
        // Waits until the Glenwood row has loaded a real image in place of the placeholder, so the
        // reused view holds a picture.
        TestSupport.waitUntil(() -> shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.placeholder_property, 5000);
        list.getAdapter().bindViewHolder(row, addresses.indexOf("1500 Poole Rd, Raleigh, NC 27610"));
        TestSupport.settle();
        // Rebound to the property without a picture, the recycled row must show the placeholder
        // rather than keep the Glenwood image.
        assertEquals(R.drawable.placeholder_property, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    private static void search(EditText box, String text) {
        box.setText(text);
        // Sends the keyboard's search action, which is what starts a search; idling lets its first
        // steps run.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.idle();
    }

    /** Each result row as the list shows it: "header|top|bottom". */
    private static List<String> results(View screen) {
        StickyListHeadersListView list = screen.findViewById(R.id.list_saved_search);
        PropertyAgentAdapter adapter = (PropertyAgentAdapter) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A fresh header view is built for each position, so every row carries its section
            // name, Agent List or Property List.
            View header = adapter.getHeaderView(i, null, list.getWrappedList());
            View row = adapter.getView(i, null, list.getWrappedList());
            rows.add(text(header, R.id.tv_section_header) + "|" + text(row, R.id.tv_agent_property_top) + "|" + text(row, R.id.tv_agent_property_bottom));
        }
        return rows;
    }

    private static void tapResult(View screen, int position) {
        StickyListHeadersListView list = screen.findViewById(R.id.list_saved_search);
        // The click listener is checked on a freshly built row view's ll_agent_property, without
        // laying the list out.
        list.getAdapter().getView(position, null, list.getWrappedList()).findViewById(R.id.ll_agent_property).performClick();
    }

    private static List<String> suggestions(View screen) {
        RecyclerView list = screen.findViewById(R.id.rv_search_pref_result);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A new holder per position, bound and read once.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            rows.add(text(holder.itemView, R.id.tv_suggestion));
        }
        return rows;
    }

    @Test
    public void savedSearchFindsAgentsAndPropertiesAndRemembersTheText() throws Exception {
        HomeActivity home = TestSupport.launch();
        TestSupport.openDrawerItem(home, R.id.nav_saved_searches);
        View screen = screen(home);
        EditText box = screen.findViewById(R.id.search);
        search(box, "");
        // An empty search shows a toast instead of starting a request.
        assertEquals("Enter text to search", toast());

        search(box, "Glenwood");
        StickyListHeadersListView list = screen.findViewById(R.id.list_saved_search);
        // The adapter is set once the reply arrives; the test waits up to 5000 ms for it.
        TestSupport.waitUntil(() -> list.getAdapter() != null, 5000);
        assertEquals("[Agent List|bob|bob@trianglehomes.example, Property List|410 Glenwood Ave #3, Raleigh, NC 27603|$249000]",
                results(screen).toString());
        tapResult(screen, 0);
        // The agent row opens agent details with the agent as JSON under "agentData".
        assertTrue(started(home, AgentDetailActivity.class).getStringExtra("agentData").contains("\"name\":\"bob\""));
        tapResult(screen, 1);
        assertTrue(started(home, PropertyDetailActivity.class).getStringExtra("propertyData").contains("410 Glenwood"));

        // A second successful search gives the screen a second remembered text.
        search(box, "Poole"); // a second text to remember
        TestSupport.settle();
        box.setText("");
        // With the box empty, both remembered texts are suggested.
        assertEquals(2, suggestions(screen).size());
        box.setText("glen");
        // "glen" matches "Glenwood" in spite of the case and leaves out "Poole".
        assertEquals("[Glenwood]", suggestions(screen).toString());
        RecyclerView suggestionList = screen.findViewById(R.id.rv_search_pref_result);
        RecyclerView.ViewHolder first = suggestionList.getAdapter().createViewHolder(suggestionList, 0);
        suggestionList.getAdapter().bindViewHolder(first, 0);
        // Tapping a suggestion puts it in the box and searches again, which brings bob back into
        // the results.
        first.itemView.findViewById(R.id.tv_suggestion).performClick();
        assertEquals("Glenwood", box.getText().toString());
        TestSupport.waitUntil(() -> results(screen).toString().contains("bob"), 5000);
    }

    @Test
    public void savedSearchEndsTheSpinnerOnAReplyWithoutDataAndOutlivesLeavingDuringAFailure() throws Exception {
        HomeActivity home = TestSupport.launch();
        TestSupport.openDrawerItem(home, R.id.nav_saved_searches);
        EditText box = screen(home).findViewById(R.id.search);
        // A first successful search runs before the server replies change.
        search(box, "Glenwood");
        TestSupport.settle();

        // From here every request gets status 1 with a message and no data.
        TestSupport.answerEveryRequest(200, "{\"status\":1,\"message\":\"Nothing\"}");
        search(box, "Poole");
        // Taken straight after the search starts, this is the progress dialog that search opened.
        Dialog spinner = ShadowDialog.getLatestDialog();
        TestSupport.settle();
        // A reply without data must still close the dialog and show the error toast.
        assertFalse(spinner.isShowing());
        assertEquals("Something went wrong, please try again", toast());

        // Back while a search runs into a missing server.
        TestSupport.answerEveryRequest(0, null);
        box.setText("Oak");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Leaves the screen before the failing search returns; the test passes if settling
        // afterwards throws nothing.
        home.getSupportFragmentManager().popBackStackImmediate();
        TestSupport.settle();
    }
}
