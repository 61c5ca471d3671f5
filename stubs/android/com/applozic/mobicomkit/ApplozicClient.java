// Stand-in for the Applozic chat SDK's ApplozicClient: chat settings kept on the device.
package com.applozic.mobicomkit;

import android.content.Context;
import android.content.SharedPreferences;

public class ApplozicClient {

    private final SharedPreferences prefs;

    private ApplozicClient(Context context) {
        prefs = context.getSharedPreferences("applozic_client", Context.MODE_PRIVATE);
    }

    public static ApplozicClient getInstance(Context context) {
        return new ApplozicClient(context);
    }

    public ApplozicClient setContextBasedChat(boolean enable) {
        return put("context_based_chat", enable);
    }

    public boolean isContextBasedChat() {
        return prefs.getBoolean("context_based_chat", false);
    }

    public ApplozicClient setHandleDial(boolean enable) {
        return put("handle_dial", enable);
    }

    public ApplozicClient setIPCallEnabled(boolean enable) {
        return put("ip_call_enabled", enable);
    }

    public ApplozicClient enableNotification() {
        return put("notifications_enabled", true);
    }

    private ApplozicClient put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
        return this;
    }
}
