// Stand-in for the Applozic chat SDK's RegisterUserClientService: updates the registered user's push token.
package com.applozic.mobicomkit.api.account.register;

import android.content.Context;
import android.text.TextUtils;

import com.applozic.mobicomkit.api.account.user.MobiComUserPreference;

public class RegisterUserClientService {

    private final Context context;

    public RegisterUserClientService(Context context) {
        this.context = context;
    }

    /**
     * Unlike the SDK, which sends the new token to the chat server, this stub only stores it on
     * the device.
     */
    public void updatePushNotificationId(String pushNotificationId) throws Exception {
        MobiComUserPreference preference = MobiComUserPreference.getInstance(context);
        if (!preference.isRegistered()) {
            throw new IllegalStateException("no chat user registered");
        }
        if (TextUtils.isEmpty(pushNotificationId)) {
            throw new IllegalArgumentException("empty push notification id");
        }
        preference.setDeviceRegistrationId(pushNotificationId);
    }
}
