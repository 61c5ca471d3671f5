// Stand-in for the Applozic chat SDK's MobiComUserPreference: the chat user registered on this device.
package com.applozic.mobicomkit.api.account.user;

import android.content.Context;
import android.content.SharedPreferences;

public class MobiComUserPreference {

    private final SharedPreferences prefs;

    private MobiComUserPreference(Context context) {
        prefs = context.getSharedPreferences("applozic_user", Context.MODE_PRIVATE);
    }

    public static MobiComUserPreference getInstance(Context context) {
        return new MobiComUserPreference(context);
    }

    public boolean isRegistered() {
        return prefs.getString("user_id", null) != null;
    }

    /** The push token the chat server sends this user's messages to. */
    public void setDeviceRegistrationId(String registrationId) {
        prefs.edit().putString("device_registration_id", registrationId).apply();
    }

    /** Forgets the registered user. */
    public void clearAll() {
        prefs.edit().clear().commit();
    }

    void register(User user) {
        prefs.edit().putString("user_id", user.userId).putString("display_name", user.displayName)
                .putString("image_link", user.imageLink)
                .putInt("authentication_type", user.authenticationTypeId == null ? 0 : user.authenticationTypeId)
                .commit();
    }
}
