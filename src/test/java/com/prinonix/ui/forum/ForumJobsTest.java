/*
 * Tests the agent forum through its screens: the topic list inside HomeActivity,
 * CreateForumActivity and AgentForumCommentsActivity. setUp signs in an agent, launches
 * HomeActivity and opens the forum from the drawer, so every test starts on a loaded topic list
 * held in the home field. openTopic taps a row's open icon and builds the comments screen from the
 * intent that home started. Most checks compare whole columns of row texts through
 * TestSupport.rows, so the order of topics and comments is part of what is tested.
 */
package com.prinonix.ui.forum;

import static com.prinonix.TestSupport.rows;
import static com.prinonix.TestSupport.text;
import static com.prinonix.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.prinonix.R;
import com.prinonix.TestSupport;
import com.prinonix.ui.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.LocalDate;
import java.util.Arrays;

/** The forum jobs of issue 12, from the drawer's Agent Forum, signed in as the agent alice. */
@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest {

    /**
     * The HomeActivity launched in setUp; list and openTopic read from it, and the create test
     * pauses and resumes it.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        TestSupport.signIn("alice", "alice123");
        home = TestSupport.launch();
        TestSupport.openDrawerItem(home, R.id.nav_agent_forum);
        // settle lets the forum list request finish before any test reads the rows.
        TestSupport.settle();
    }

    @Test
    public void topicsAreListedWithLikesAndSearched() throws Exception {
        assertEquals("Agent Forum", text(home, R.id.toolbar_title));
        // Topic titles and like counts are read as two parallel columns, row by row in the same
        // order.
        assertEquals(Arrays.asList("Spring mortgage rates", "Open house tips"), rows(list(), R.id.tv_agent_comment));
        assertEquals(Arrays.asList("1", "2"), rows(list(), R.id.tv_total_likes));

        ((EditText) home.findViewById(R.id.et_forum_search_text)).setText("open house");
        // The search runs when the icon is clicked, not while typing; settle waits for the
        // filtered reply.
        home.findViewById(R.id.img_forum_search_text).performClick();
        TestSupport.settle();
        assertEquals(Arrays.asList("Open house tips"), rows(list(), R.id.tv_agent_comment));
    }

    @Test
    public void createdTopicIsListedOnReturn() throws Exception {
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_create, 0);
        CreateForumActivity create = TestSupport.next(home, CreateForumActivity.class);
        View submit = create.findViewById(R.id.btn_submit_forum);
        // Submit stays disabled until both title and description have text; it is checked after
        // the title alone and again after both.
        assertFalse(submit.isEnabled());
        ((EditText) create.findViewById(R.id.et_create_forum_title)).setText("Staging on a budget");
        assertFalse(submit.isEnabled());
        ((EditText) create.findViewById(R.id.et_create_forum_description)).setText("Which rooms matter most?");
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The create screen finishes itself once the server accepts the topic, so its finishing
        // state is polled.
        TestSupport.waitUntil(create::isFinishing, 5000);
        assertEquals("Forum created successfully", toast());

        // A pause and resume of home brings back the list with the new topic in the first row.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        TestSupport.settle();
        assertEquals("Staging on a budget", rows(list(), R.id.tv_agent_comment).get(0));
    }

    @Test
    public void topicShowsDescriptionLikesAndComments() throws Exception {
        AgentForumCommentsActivity topic = openTopic(1);
        assertEquals("What works best for weekend open houses downtown?", text(topic, R.id.tv_forum_description));
        assertEquals("Open house tips", text(topic, R.id.tv_forum_topic));
        assertEquals("2 People", text(topic, R.id.tv_no_of_likes));
        RecyclerView comments = topic.findViewById(R.id.rv_agent_comments);
        assertEquals(Arrays.asList("bob", "carol"), rows(comments, R.id.tv_agent_name));
        // The expected dates are built from today's date, so the check holds on whatever day the
        // test runs.
        assertEquals(Arrays.asList(LocalDate.now().minusDays(18).toString(), LocalDate.now().minusDays(15).toString()),
                rows(comments, R.id.tv_comment_date));
        assertEquals(Arrays.asList("Put out a sign-in sheet and snacks.", "Signs at both ends of the street."),
                rows(comments, R.id.tv_comment));
        // The signed-in agent has not liked this topic yet, so the switch starts unchecked.
        assertFalse(((SwitchCompat) topic.findViewById(R.id.switch_likes)).isChecked());
    }

    @Test
    public void likeSwitchLikesAndUnlikes() throws Exception {
        SwitchCompat like = openTopic(1).findViewById(R.id.switch_likes);
        like.performClick();
        TestSupport.settle();
        // The state is read from a newly opened topic, so the checked value comes from the server,
        // not from the switch toggling itself locally.
        like = openTopic(1).findViewById(R.id.switch_likes);
        assertTrue(like.isChecked());

        like.performClick();
        TestSupport.settle();
        assertFalse(((SwitchCompat) openTopic(1).findViewById(R.id.switch_likes)).isChecked());
    }

    @Test
    public void commentIsAddedWithTodaysDate() throws Exception {
        AgentForumCommentsActivity topic = openTopic(0);
        topic.findViewById(R.id.tv_add_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // An empty comment is refused with the "Add Comment" toast, and the same dialog is used
        // again below.
        dialog.findViewById(R.id.btn_add_comment).performClick();
        assertEquals("Add Comment", toast());

        ((EditText) dialog.findViewById(R.id.et_forum_add_comment)).setText("Rates look steady.");
        dialog.findViewById(R.id.btn_add_comment).performClick();
        // The dialog closes as soon as the comment is submitted; the success toast comes later
        // with the reply.
        assertFalse(dialog.isShowing());
        TestSupport.waitUntil(() -> "Comment Created Successfully".equals(toast()), 5000);

        RecyclerView comments = openTopic(0).findViewById(R.id.rv_agent_comments);
        // The new comment is the second row of topic 0, after its existing comment, and carries
        // today's date.
        assertEquals(Arrays.asList("alice", LocalDate.now().toString(), "Rates look steady."), Arrays.asList(
                rows(comments, R.id.tv_agent_name).get(1), rows(comments, R.id.tv_comment_date).get(1), rows(comments, R.id.tv_comment).get(1)));

        // Offline: the no-internet toast, and the progress dialog does not stay up.
        shadowOf((ConnectivityManager) topic.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        topic.findViewById(R.id.tv_add_comment).performClick();
        dialog.findViewById(R.id.btn_add_comment).performClick();
        assertEquals(topic.getString(R.string.no_internet), toast());
        // The latest dialog is whichever was shown last, so this checks that no progress dialog is
        // left showing after the offline toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private RecyclerView list() {
        return home.findViewById(R.id.rv_agent_forum_listing);
    }

    /** Taps the row's open icon and starts the comment screen it asks for, with its comments loaded. */
    private AgentForumCommentsActivity openTopic(int row) throws Exception {
        RecyclerView list = list();
        // The result is thrown away; the call is kept for its effect on the list before getChildAt
        // reads row views.
        rows(list, R.id.tv_agent_comment);
        list.getChildAt(row).findViewById(R.id.img_list_description).performClick();
        // TestSupport.next builds the activity from the intent that home just started.
        AgentForumCommentsActivity topic = TestSupport.next(home, AgentForumCommentsActivity.class);
        TestSupport.settle();
        return topic;
    }
}
