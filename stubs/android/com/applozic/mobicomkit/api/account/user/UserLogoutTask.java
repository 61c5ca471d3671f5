// Stand-in for the Applozic chat SDK's UserLogoutTask: signs the chat user out of this device in the background.
package com.applozic.mobicomkit.api.account.user;

import android.content.Context;
import android.os.AsyncTask;

public class UserLogoutTask extends AsyncTask<Void, Void, Boolean> {

    public interface TaskListener {
        void onSuccess(Context context);

        void onFailure(Exception exception);
    }

    private final TaskListener listener;
    private final Context context;

    public UserLogoutTask(TaskListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Here logout only clears local preferences, never asks the chat server, and reports
        // success.
        return new UserClientService(context).logout().isSuccess();
    }

    @Override
    protected void onPostExecute(Boolean loggedOut) {
        if (loggedOut) {
            listener.onSuccess(context);
        } else {
            listener.onFailure(new IllegalStateException("chat logout failed"));
        }
    }
}
