// Stand-in for the Applozic chat UI's ApplozicSetting: which app screen handles each chat event, kept on the device.
package com.applozic.mobicomkit.uiwidgets;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class ApplozicSetting {

    public enum RequestCode {
        USER_LOOUT
    }

    private final SharedPreferences prefs;

    private ApplozicSetting(Context context) {
        prefs = context.getSharedPreferences("applozic_setting", Context.MODE_PRIVATE);
    }

    public static ApplozicSetting getInstance(Context context) {
        return new ApplozicSetting(context);
    }

    public ApplozicSetting setActivityCallbacks(Map<RequestCode, String> activityCallbacks) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<RequestCode, String> callback : activityCallbacks.entrySet()) {
            editor.putString("activity_callback_" + callback.getKey().name(), callback.getValue());
        }
        editor.apply();
        return this;
    }
}
