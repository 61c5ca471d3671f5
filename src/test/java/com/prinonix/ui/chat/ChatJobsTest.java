/*
 * Runs the chat flows through real activities under Robolectric and checks two things: the intents
 * they start toward ConversationActivity, and what ends up in the chat library's shared
 * preferences. setUp resets the app through TestSupport and writes a fixed ANDROID_ID, so a
 * guest's chat user id is known in advance. The conversation helper takes the next started
 * activity of a given activity, so each call uses up one queued intent. chatUser reads the
 * "applozic_user" preferences, where the chat sign-in result is checked. The push-token test
 * depends on its own order: providers first, then the token service, then chat sign-in, then a
 * second start of the same service.
 */
package com.prinonix.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.applozic.mobicomkit.uiwidgets.conversation.activity.ConversationActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.prinonix.model.response.PropertyBean;
import com.prinonix.R;
import com.prinonix.TestSupport;
import com.prinonix.ui.home.HomeActivity;
import com.prinonix.ui.home.agents.AgentDetailActivity;
import com.prinonix.ui.home.properties.propertyDetail.PropertyDetailActivity;
import com.prinonix.util.PrefKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The chat jobs of issue 17: the chat tab, a chat opened from an agent's details, the push token. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * Application context used by all tests for string resources, preferences and the package
     * manager.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        // A guest's chat user id comes from this value; the first test checks that user_id equals
        // "guest-device" when nobody is signed in.
        android.provider.Settings.Secure.putString(app.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "guest-device");
    }

    @Test
    public void chatTabShowsTheNearestAgentAndOpensTheConversation() throws Exception {
        // A position saved before launch is what the chat tab uses to pick the nearest agent.
        TestSupport.savePosition(35.7721, -78.6105); // next to carol
        HomeActivity home = TestSupport.launch();
        // Leaving the tab before the agent arrives (both taps land before the reply is handled).
        home.findViewById(R.id.action_chat).performClick();
        // executePendingTransactions commits each tab switch at once, so both switches happen
        // before settle lets the agent reply be handled; the later name check then covers a reply
        // that arrives after its tab was left.
        home.getSupportFragmentManager().executePendingTransactions();
        home.findViewById(R.id.action_map).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        TestSupport.settle();

        TestSupport.click(home, R.id.action_chat);
        TextView name = home.findViewById(R.id.tv_frag_chat_agent_name);
        // The agent name fills in asynchronously, so it is polled for up to 5000 ms instead of
        // read at once.
        TestSupport.waitUntil(() -> "carol".contentEquals(name.getText()), 5000);
        assertEquals(app.getString(R.string.msg_chat_user_welcome), TestSupport.text(home, R.id.tv_frag_chat_welcome));

        home.findViewById(R.id.iv_open_chat).performClick();
        Intent chat = conversation(home);
        // The chat target's id and display name both come from the agent the tab is showing.
        assertEquals("5", chat.getStringExtra("userId"));
        assertEquals("carol", chat.getStringExtra("displayName"));
        // With nobody signed in, the chat user id is the ANDROID_ID written in setUp.
        assertEquals("guest-device", chatUser().getString("user_id", null));
    }

    @Test
    public void chatTabForAnAgentAndWithoutPosition() throws Exception {
        HomeActivity home = TestSupport.launch();
        TestSupport.click(home, R.id.action_chat);
        // With no saved position and no sign-in, no agent can be chosen, so only a toast appears.
        TestSupport.waitUntil(() -> "Agents not available".equals(TestSupport.toast()), 5000);

        TestSupport.signIn("alice", "alice123");
        TestSupport.click(home, R.id.action_map);
        // Leaving the tab and coming back shows it again after the sign-in, now with the agent's
        // own name and the agent-side welcome text.
        TestSupport.click(home, R.id.action_chat);
        assertEquals("alice", TestSupport.text(home, R.id.tv_frag_chat_agent_name));
        assertEquals(app.getString(R.string.msg_agent_chat_welcome), TestSupport.text(home, R.id.tv_frag_chat_welcome));
    }

    @Test
    public void chatFromAgentDetailsSignsInAndOpensTheConversation() throws Exception {
        TestSupport.signIn("john", "john123");
        AgentDetailActivity detail = Robolectric.buildActivity(AgentDetailActivity.class,
                TestSupport.openAgentDetails("bob")).setup().get();
        detail.findViewById(R.id.img_chat_agent).performClick();
        Intent chat = conversation(detail);
        assertEquals("4", chat.getStringExtra("userId"));
        assertEquals("bob", chat.getStringExtra("displayName"));
        // Once signed in, the chat user id is the account's id ("1" here), not the device id.
        assertEquals("1", chatUser().getString("user_id", null));

        // From a property's details: the property's agent (alice for 1001), looked up on the server.
        PropertyBean property = new PropertyBean();
        // Only the listing id is set, so the agent has to come from the server lookup for that
        // listing.
        property.setLListingID("1001");
        PropertyDetailActivity propertyDetail = Robolectric.buildActivity(PropertyDetailActivity.class,
                new Intent(app, PropertyDetailActivity.class).putExtra("propertyData", new Gson().toJson(property))).setup().get();
        propertyDetail.findViewById(R.id.btn_chat_about_property_detail).performClick();
        assertEquals("alice", conversation(propertyDetail).getStringExtra("displayName"));
        // A property the server has no agent for: the agent nearest the property (bob), not the
        // one nearest the device (carol).
        TestSupport.savePosition(35.7721, -78.6105);
        // The same PropertyBean is reused; the new listing id has no agent on the server, and the
        // coordinates give the nearest-agent search a point to start from.
        property.setLListingID("2001");
        property.setLMDMPLatitude("35.8120");
        property.setLMDMPLongitude("-78.6630");
        PropertyDetailActivity unlisted = Robolectric.buildActivity(PropertyDetailActivity.class,
                new Intent(app, PropertyDetailActivity.class).putExtra("propertyData", new Gson().toJson(property))).setup().get();
        unlisted.findViewById(R.id.btn_chat_about_property_detail).performClick();
        assertEquals("bob", conversation(unlisted).getStringExtra("displayName"));

        // An agent may not start a chat with an agent.
        TestSupport.signIn("alice", "alice123");
        AgentDetailActivity asAgent = Robolectric.buildActivity(AgentDetailActivity.class,
                TestSupport.openAgentDetails("bob")).setup().get();
        asAgent.findViewById(R.id.img_chat_agent).performClick();
        // For an agent, the tap gives a toast and no conversation is started.
        assertEquals("Only user can chat with agents", TestSupport.toast());
    }

    @Test
    public void pushTokenMadeAtStartIsSavedHandedToChatAndSentOnChatSignIn() throws Exception {
        // At start Android creates the manifest's content providers (Robolectric leaves that out);
        // Firebase's makes the token and starts the app's service for the token event.
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Each provider in the manifest is built and created with its ProviderInfo, as Android
            // does at process start; Firebase's provider then makes the token and starts the
            // listener service.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        // getNextStartedService returns the first service intent that the providers queued.
        Intent event = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.google.firebase.INSTANCE_ID_EVENT", event.getAction());
        // resolveService shows that the manifest sends the token event to the app's own listener
        // service.
        assertEquals(FcmInstanceIDListenerService.class.getName(),
                app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        ServiceController<FcmInstanceIDListenerService> service =
                Robolectric.buildService(FcmInstanceIDListenerService.class, event).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        // The token is stored twice: in the default preferences under PrefKey.FCM_TOKEN and in the
        // library's "applozic" preferences.
        assertEquals(token, PreferenceManager.getDefaultSharedPreferences(app).getString(PrefKey.FCM_TOKEN, null));
        assertEquals(token, app.getSharedPreferences("applozic", Context.MODE_PRIVATE).getString("device_registration_id", null));
        assertNull(chatUser().getString("device_registration_id", null)); // no chat user yet

        // Signing in to chat (opening one from an agent's details) sends the saved token.
        AgentDetailActivity detail = Robolectric.buildActivity(AgentDetailActivity.class,
                TestSupport.openAgentDetails("bob")).setup().get();
        detail.findViewById(R.id.img_chat_agent).performClick();
        conversation(detail);
        // Chat registration finishes in the background, so the sent token is polled for.
        TestSupport.waitUntil(() -> token.equals(chatUser().getString("device_registration_id", null)), 5000);

        // Once signed in, a refreshed token goes straight to the chat registration.
        chatUser().edit().remove("device_registration_id").commit();
        // Start id 2 delivers the same event again, now with a chat user already signed in.
        service.startCommand(0, 2);
        assertEquals(token, chatUser().getString("device_registration_id", null));
    }

    private SharedPreferences chatUser() {
        return app.getSharedPreferences("applozic_user", Context.MODE_PRIVATE);
    }

    /** Waits for the activity to start the chat stand-in's conversation screen and returns its intent. */
    private static Intent conversation(Activity activity) throws Exception {
        // The one-element array lets the lambda store the intent it polls for, because a lambda
        // cannot assign a local variable.
        Intent[] started = new Intent[1];
        TestSupport.waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, 5000);
        // The started component must be ConversationActivity; otherwise the returned extras would
        // belong to some other screen.
        assertEquals(ConversationActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }
}
