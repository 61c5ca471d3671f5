/*
 * Logs the app's user, or a guest identified by the device, into the Applozic chat service and
 * opens a ConversationActivity with an agent. Three of the constructors build a Contact for an
 * agent, add it to AppContactService when it is not already stored and call attemptLogin; where
 * they store the agent's id and name in uniqueId and uname, the chat opens on that agent. The
 * property constructor first asks the backend for an agent for a property's position and goes on
 * only when one comes back. attemptLogin opens the chat at once if the device is already
 * registered; otherwise it runs UserLoginTask, configures the client, registers the push token and
 * then opens the chat. The first public constructor only logs in and opens no chat.
 */
package com.prinonix.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.applozic.mobicomkit.ApplozicClient;
import com.applozic.mobicomkit.api.account.register.RegistrationResponse;
import com.applozic.mobicomkit.api.account.user.MobiComUserPreference;
import com.applozic.mobicomkit.api.account.user.PushNotificationTask;
import com.applozic.mobicomkit.api.account.user.User;
import com.applozic.mobicomkit.api.account.user.UserLoginTask;
import com.applozic.mobicomkit.contact.AppContactService;
import com.applozic.mobicomkit.uiwidgets.ApplozicSetting;
import com.applozic.mobicomkit.uiwidgets.conversation.activity.ConversationActivity;
import com.applozic.mobicommons.people.contact.Contact;
import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.GetAgentByLatLngReq;
import com.prinonix.model.response.AuthResp;
import com.prinonix.model.response.GetAgentByLatLngResp;
import com.prinonix.model.response.GetListingResp;
import com.prinonix.util.CommonMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InitiateChat {

    /**
     * Auth response of the signed-in user; attemptLogin reads its id, name and picture only when
     * CommonMethods.getUser_resp() is non-null, so it may stay null for guests.
     */
    private AuthResp prefRespData = null;
    private Activity activitycontext = null;

    /**
     * Agent id and display name put on the chat intent; both must be non-empty or the intent
     * carries no extras at all.
     */
    private String uniqueId = null;
    private String uname     = null;
    private String userPic = null;
    /**
     * Property position and id, read by addContacts when it builds the agent request.
     */
    private String propertyLatitude;
    private String propertyLongitude;
    private String propertyAddress;
    private String propertyIdforChat;

    /**
     * The login task in progress; both login callbacks set it back to null.
     */
    private UserLoginTask mAuthTask = null;
    private static final String TAG = "InitiateChat";
    private List<Contact> chatActiveList = new ArrayList<Contact>();
    private GetListingResp.DataBean.AgentBean agentData;

    /**
     * Registers with chat ahead of time without opening a conversation; if the device is already
     * registered it does nothing beyond storing the two arguments.
     */
    public InitiateChat(Activity context, AuthResp prefRespData){
        this.prefRespData = prefRespData;
        activitycontext = context;
        // Already logged in to chat, nothing to do
        if(MobiComUserPreference.getInstance(activitycontext).isRegistered()){
            return;
        }

        UserLoginTask.TaskListener mTaskListener = new UserLoginTask.TaskListener() {
            @Override
            public void onSuccess(RegistrationResponse registrationResponse, Context context) {
                mAuthTask = null;

                ApplozicClient.getInstance(context).setContextBasedChat(true).setHandleDial(true);
                Map<ApplozicSetting.RequestCode, String> activityCallbacks = new HashMap<ApplozicSetting.RequestCode, String>();
                // Maps the logout request code to the simple class name of the context that the
                // login task hands to the callback.
                activityCallbacks.put(ApplozicSetting.RequestCode.USER_LOOUT, context.getClass().getSimpleName());
                ApplozicSetting.getInstance(context).setActivityCallbacks(activityCallbacks);

                ApplozicClient.getInstance(context).setContextBasedChat(true).setHandleDial(true).setIPCallEnabled(true);

                ApplozicSetting.getInstance(context).setActivityCallbacks(activityCallbacks);

                ApplozicClient.getInstance(context).enableNotification();

                // Push registration runs only after registration is confirmed, using the token
                // saved under the preference key "FCM_TOKEN".
                if (MobiComUserPreference.getInstance(context).isRegistered()) {
                    //Notification code for push
                    PushNotificationTask.TaskListener listener = new PushNotificationTask.TaskListener() {
                        public void onSuccess(RegistrationResponse registrationResponse) {
                            Log.e("Notification", "onSuccessHomeSaved: ");
                        }

                        public void onFailure(RegistrationResponse registrationResponse, Exception exception) {
                            Log.e("Notification", "onFailure: ");
                        }
                    };

                    String deviceKeyString = CommonMethods.loadPref(activitycontext, "FCM_TOKEN");
                    PushNotificationTask pushNotificationTask = new PushNotificationTask(deviceKeyString, listener, context);
                    pushNotificationTask.execute((Void) null);
                }
            }

            @Override
            public void onFailure(RegistrationResponse registrationResponse, Exception exception) {
                mAuthTask = null;

            }
        };

        User user = new User();
        // The branch depends on CommonMethods.getUser_resp(), but the data is read from the
        // prefRespData passed in; a user whose id is 42 logs in with user id "42".
        if(CommonMethods.getUser_resp() != null) {
            user.setUserId(String.valueOf(this.prefRespData.getData().getId()));
            user.setDisplayName(this.prefRespData.getData().getUser_name());
            user.setImageLink(this.prefRespData.getData().getPic());
            user.setAuthenticationTypeId(User.AuthenticationType.APPLOZIC.getValue());
        }else{
            // A guest is keyed by the device's ANDROID_ID, so repeated guest logins on one device
            // use the same chat user.
            String android_id = Settings.Secure.getString(activitycontext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            user.setUserId(android_id);
            user.setImageLink("");
            user.setDisplayName("Guest user");
            user.setAuthenticationTypeId(User.AuthenticationType.APPLOZIC.getValue());
        }
        mAuthTask = new UserLoginTask(user, mTaskListener, activitycontext);

        // The login runs asynchronously, so the constructor returns before registration finishes.
        mAuthTask.execute((Void) null);
    }

    /**
     * Opens a chat with an agent taken from the lat/lng lookup response.
     */
    InitiateChat(Activity context, GetAgentByLatLngResp.DataBean.AgentBean agentBean){
        activitycontext = context;
        if(CommonMethods.getUser_resp() != null){
            prefRespData = CommonMethods.getUser_resp();
        }
        // Dial handling and IP calls are switched off here; a successful login in attemptLogin
        // switches them back on.
        ApplozicClient.getInstance(activitycontext).setHandleDial(false);
        ApplozicClient.getInstance(activitycontext).setHandleDial(false).setIPCallEnabled(false);
        Contact contact = new Contact();
        // Concatenating with "" turns each value into text, so an id of 7 becomes "7" and a null
        // name becomes "null".
        contact.setUserId(agentBean.getId()+"");
        contact.setFullName(agentBean.getName()+"");
        contact.setImageURL(agentBean.getAgentPic()+"");
        AppContactService chatContact = new AppContactService(activitycontext);
        try{
            // Both branches set uniqueId and uname and call attemptLogin; the only difference is
            // whether the contact is added to the local store first.
            if (!chatContact.isContactExists(contact.getContactIds())){
                chatContact.add(contact);
                uniqueId = contact.getUserId();
                uname = contact.getFullName();

                attemptLogin( User.AuthenticationType.APPLOZIC);
            }
            else{
                uniqueId = contact.getUserId();
                uname = contact.getFullName();
                attemptLogin( User.AuthenticationType.APPLOZIC);
            }

        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(context, "Couldn't launch chat", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as the lat/lng constructor, for an agent from a listing response; the agent is
     * also kept in agentData.
     */
    public InitiateChat(Activity context, GetListingResp.DataBean.AgentBean agentData){
        activitycontext = context;
        this.agentData  = agentData;
        if(CommonMethods.getUser_resp() != null){
            prefRespData = CommonMethods.getUser_resp();
        }
        ApplozicClient.getInstance(activitycontext).setHandleDial(false);
        ApplozicClient.getInstance(activitycontext).setHandleDial(false).setIPCallEnabled(false);
        Contact contact = new Contact();
        contact.setUserId(agentData.getId()+"");
        contact.setFullName(agentData.getName()+"");
        contact.setImageURL(agentData.getAgent_pic()+"");
        AppContactService chatContact = new AppContactService(activitycontext);
        try{
            if (!chatContact.isContactExists(contact.getContactIds())){
                chatContact.add(contact);
                uniqueId = contact.getUserId();
                uname = contact.getFullName();

                attemptLogin( User.AuthenticationType.APPLOZIC);
            }
            else{
                uniqueId = contact.getUserId();
                uname = contact.getFullName();
                attemptLogin( User.AuthenticationType.APPLOZIC);
            }

        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(context, "Couldn't launch chat", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Uses the caller's id, name and image for the contact, but never sets uniqueId or uname, so
     * the conversation opens without userId or displayName extras.
     */
    InitiateChat(Activity context, String uId, String uName, String uImage){
        activitycontext = context;
        if(CommonMethods.getUser_resp() != null){
            prefRespData = CommonMethods.getUser_resp();
        }
        ApplozicClient.getInstance(activitycontext).setHandleDial(false);
        ApplozicClient.getInstance(activitycontext).setHandleDial(false).setIPCallEnabled(false);
        Contact contact = new Contact();
        contact.setUserId(uId);
        contact.setFullName(uName);
        contact.setImageURL(uImage);
        AppContactService chatContact = new AppContactService(activitycontext);
        try{
            if (!chatContact.isContactExists(contact.getContactIds())){
                chatContact.add(contact);
                attemptLogin( User.AuthenticationType.APPLOZIC);
            }
            else{
                attemptLogin( User.AuthenticationType.APPLOZIC);
            }

        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(context, "Couldn't launch chat", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The property fields must be stored before addContacts runs, because the agent request reads
     * propertyIdforChat and the property's position. The chat opens later, only if the lookup
     * returns an agent.
     */
    public InitiateChat(Activity activitycontext, String pLatitude, String pLongitude, String pAddress, String pId, String uId, String uName) {
        this.activitycontext    = activitycontext;
        if(CommonMethods.getUser_resp() != null){
            prefRespData = CommonMethods.getUser_resp();
        }
        propertyLatitude    = pLatitude;
        propertyLongitude   = pLongitude;
        propertyAddress     = pAddress;
        propertyIdforChat   = pId;
        addContacts(uId, uName);
    }

    /**
     * Sends the getAgentByLatLong request for the stored property; the chat opens only from inside
     * the response callback.
     */
    private void addContacts(String userid, String userName) {
        ApplozicClient.getInstance(activitycontext).setHandleDial(false);
        ApplozicClient.getInstance(activitycontext).setHandleDial(false).setIPCallEnabled(false);


        GetAgentByLatLngReq req = new GetAgentByLatLngReq();
        req.methodName      = "getAgentByLatLong";
        req.property_id     = propertyIdforChat;
        // The coordinates go back out as String.valueOf of the parsed doubles, not as the raw
        // input strings.
        double latitude     = CommonMethods.parseDouble(propertyLatitude);
        double longitude    = CommonMethods.parseDouble(propertyLongitude);
        req.longitude       = String.valueOf(longitude);
        req.latitude        = String.valueOf(latitude);

        // enqueue runs the call asynchronously, so addContacts returns before an agent is known.
        ServiceGenerator.createService().getAgentByLatLng(req).enqueue(new Callback<GetAgentByLatLngResp>() {

            @Override
            public void onResponse(Call<GetAgentByLatLngResp> call, final Response<GetAgentByLatLngResp> response) {
                // Goes on only for HTTP 200, status 1 and a non-empty agent list; any other
                // response ends silently with no toast, and when there are several agents only the
                // first is used.
                if(response.code() == 200){
                    Log.e(TAG, "onResponse: 200");
                    if(response.body().getStatus() == 1){
                        if(response.body().getData().getAgent().size()>0) {
                            Contact contact = new Contact();
                            contact.setUserId(response.body().getData().getAgent().get(0).getId() + "");
                            contact.setFullName(response.body().getData().getAgent().get(0).getName() + "");
                            contact.setImageURL(response.body().getData().getAgent().get(0).getAgentPic() + "");
                            AppContactService chatContact = new AppContactService(activitycontext);
                            try{
                                if (!chatContact.isContactExists(contact.getContactIds())){
                                    chatContact.add(contact);
                                    uniqueId = contact.getUserId();
                                    uname = contact.getFullName();

                                    attemptLogin( User.AuthenticationType.APPLOZIC);
                                }
                                else{
                                    uniqueId = contact.getUserId();
                                    uname = contact.getFullName();
                                    attemptLogin( User.AuthenticationType.APPLOZIC);
                                }

                            }catch (Exception e){
                                Toast.makeText(activitycontext, "Couldn't launch chat", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GetAgentByLatLngResp> call, Throwable t) {
                // Transport failures, such as no network or an unparseable body, show "Couldn't
                // load agent to chat".
                Toast.makeText(activitycontext, "Couldn't load agent to chat", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Opens the conversation, logging in first when the device is not yet registered with chat;
     * type becomes the user's authentication type id.
     */
    private void attemptLogin(final User.AuthenticationType type) {

        // Already registered: start the chat at once and skip the login and push setup.
        if(MobiComUserPreference.getInstance(activitycontext).isRegistered()){
            Intent intent = new Intent(activitycontext, ConversationActivity.class);
            // Extras are added only when both are non-empty; otherwise ConversationActivity opens
            // without a chosen user.
            if (!TextUtils.isEmpty(uniqueId) && !TextUtils.isEmpty(uname)) {
                intent.putExtra("userId", uniqueId);
                intent.putExtra("displayName", uname);
            }
            // Context-based chat is switched on only by a successful login, so whether the flag is
            // sent depends on an earlier login having set it.
            if(ApplozicClient.getInstance(activitycontext).isContextBasedChat()){
                intent.putExtra("contextBasedChat", true);
            }
            activitycontext.startActivity(intent);
            return;
        }

        // For an unregistered device, the chat opens only from this listener after login succeeds;
        // onFailure just clears mAuthTask, with no message to the user.
        UserLoginTask.TaskListener mTaskListener = new UserLoginTask.TaskListener() {
            @Override
            public void onSuccess(RegistrationResponse registrationResponse, Context context) {
                mAuthTask = null;

                ApplozicClient.getInstance(context).setContextBasedChat(true).setHandleDial(true);
                Map<ApplozicSetting.RequestCode, String> activityCallbacks = new HashMap<ApplozicSetting.RequestCode, String>();
                activityCallbacks.put(ApplozicSetting.RequestCode.USER_LOOUT, context.getClass().getSimpleName());
                ApplozicSetting.getInstance(context).setActivityCallbacks(activityCallbacks);

                ApplozicClient.getInstance(context).setContextBasedChat(true).setHandleDial(true).setIPCallEnabled(true);

                ApplozicSetting.getInstance(context).setActivityCallbacks(activityCallbacks);

                ApplozicClient.getInstance(context).enableNotification();

                if (MobiComUserPreference.getInstance(context).isRegistered()) {
                    //Notification code for push
                    PushNotificationTask.TaskListener listener = new PushNotificationTask.TaskListener() {
                        public void onSuccess(RegistrationResponse registrationResponse) {
                            Log.e("Notification", "onSuccessHomeSaved: ");
                        }

                        public void onFailure(RegistrationResponse registrationResponse, Exception exception) {
                            Log.e("Notification", "onFailure: ");
                        }
                    };

                    String deviceKeyString = CommonMethods.loadPref(activitycontext, "FCM_TOKEN");
                    PushNotificationTask pushNotificationTask = new PushNotificationTask(deviceKeyString, listener, context);
                    pushNotificationTask.execute((Void) null);
                }

                // Built from the callback's context rather than activitycontext, but with the same
                // extras as the registered path above.
                Intent intent = new Intent(context, ConversationActivity.class);
                if (!TextUtils.isEmpty(uniqueId) && !TextUtils.isEmpty(uname)) {
                    intent.putExtra("userId", uniqueId);
                    intent.putExtra("displayName", uname);
                }
                if(ApplozicClient.getInstance(context).isContextBasedChat()){
                    intent.putExtra("contextBasedChat", true);
                }
                context.startActivity(intent);

            }

            @Override
            public void onFailure(RegistrationResponse registrationResponse, Exception exception) {
                mAuthTask = null;

            }
        };

        User user = new User();
        // prefRespData was taken from CommonMethods.getUser_resp() in the constructors, so this
        // check and the fields read below refer to the same user.
        if(CommonMethods.getUser_resp() != null) {
            user.setUserId(String.valueOf(prefRespData.getData().getId()));
            user.setDisplayName(prefRespData.getData().getUser_name());
            user.setImageLink(prefRespData.getData().getPic());
            user.setAuthenticationTypeId(type.getValue());
        }else{
            String android_id = Settings.Secure.getString(activitycontext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            user.setUserId(android_id);
            user.setDisplayName("Guest user");
            user.setImageLink("");
            user.setAuthenticationTypeId(type.getValue());
        }
        mAuthTask = new UserLoginTask(user, mTaskListener, activitycontext);

        // Runs asynchronously; attemptLogin returns before the chat opens.
        mAuthTask.execute((Void) null);
    }
}
