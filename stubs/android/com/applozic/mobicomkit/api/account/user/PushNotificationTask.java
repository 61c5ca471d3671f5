// Stand-in for the Applozic chat SDK's PushNotificationTask: sends the device's push token for the registered chat user.
package com.applozic.mobicomkit.api.account.user;

import android.content.Context;
import android.os.AsyncTask;

import com.applozic.mobicomkit.api.account.register.RegisterUserClientService;
import com.applozic.mobicomkit.api.account.register.RegistrationResponse;

public class PushNotificationTask extends AsyncTask<Void, Void, Boolean> {

    public interface TaskListener {
        void onSuccess(RegistrationResponse registrationResponse);

        void onFailure(RegistrationResponse registrationResponse, Exception exception);
    }

    private final String deviceKey;
    private final TaskListener listener;
    private final Context context;
    private Exception exception;

    public PushNotificationTask(String deviceKey, TaskListener listener, Context context) {
        this.deviceKey = deviceKey;
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            new RegisterUserClientService(context).updatePushNotificationId(deviceKey);
            return true;
        } catch (Exception e) {
            exception = e;
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        if (sent) {
            // Unlike the SDK, which hands on the server's answer, the listener gets a new, empty
            // RegistrationResponse on success and failure alike.
            listener.onSuccess(new RegistrationResponse());
        } else {
            listener.onFailure(new RegistrationResponse(), exception);
        }
    }
}
