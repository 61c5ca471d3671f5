/*
 * Handles Firebase token refreshes for push messages. The new token is saved in shared preferences
 * and passed to Applozic as its device registration id. If an Applozic user is already registered
 * on this device, the server is also told about the new push id, and any failure there is only
 * printed.
 */
package com.prinonix.ui.chat;

import android.util.Log;

import com.applozic.mobicomkit.Applozic;
import com.applozic.mobicomkit.api.account.register.RegisterUserClientService;
import com.applozic.mobicomkit.api.account.user.MobiComUserPreference;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.prinonix.util.CommonMethods;
import com.prinonix.util.PrefKey;

public class FcmInstanceIDListenerService extends FirebaseInstanceIdService {

    private static final String TAG = "FcmInstanceIDListener";

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        CommonMethods.savePref(this, PrefKey.FCM_TOKEN, FirebaseInstanceId.getInstance().getToken());
        Log.i(TAG, "Found Registration Id");
        Applozic.getInstance(this).setDeviceRegistrationId(refreshedToken);
        //Get applozic user from shared preferences
        MobiComUserPreference userPreferences = MobiComUserPreference.getInstance(this);

        // Only a registered user has a server record to update, so without registration the token
        // is just stored locally.
        if (userPreferences.isRegistered()) {
            try {
                RegisterUserClientService registerUserClientService = new RegisterUserClientService(this);
                registerUserClientService.updatePushNotificationId(refreshedToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
