// Stand-in for the Applozic chat SDK's Applozic: keeps the device's push registration id.
package com.applozic.mobicomkit;

import android.content.Context;
import android.content.SharedPreferences;

public class Applozic {

    private final SharedPreferences prefs;

    private Applozic(Context context) {
        prefs = context.getSharedPreferences("applozic", Context.MODE_PRIVATE);
    }

    public static Applozic getInstance(Context context) {
        return new Applozic(context);
    }

    public Applozic setDeviceRegistrationId(String registrationId) {
        prefs.edit().putString("device_registration_id", registrationId).apply();
        return this;
    }
}
