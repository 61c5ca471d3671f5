// Stand-in for the Applozic chat SDK's UserLoginTask: registers the chat user on this device.
package com.applozic.mobicomkit.api.account.user;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.applozic.mobicomkit.api.account.register.RegistrationResponse;

public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {

    public interface TaskListener {
        void onSuccess(RegistrationResponse registrationResponse, Context context);

        void onFailure(RegistrationResponse registrationResponse, Exception exception);
    }

    private final User user;
    private final TaskListener listener;
    private final Context context;
    private Exception exception;

    public UserLoginTask(User user, TaskListener listener, Context context) {
        this.user = user;
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (TextUtils.isEmpty(user.userId)) {
            exception = new IllegalArgumentException("empty chat user id");
            return false;
        }
        // Unlike the SDK, nothing reaches the chat server: the user is only saved through
        // MobiComUserPreference, and only an empty id fails.
        MobiComUserPreference.getInstance(context).register(user);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean registered) {
        if (registered) {
            listener.onSuccess(new RegistrationResponse(), context);
        } else {
            listener.onFailure(new RegistrationResponse(), exception);
        }
    }
}
