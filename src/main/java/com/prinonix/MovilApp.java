package com.prinonix;

import android.app.Application;
import android.content.Context;

import com.prinonix.model.response.AuthResp;
import com.prinonix.util.CommonMethods;

/**
 * The application; it hands its context to code that has none (toasts in the Async classes, the
 * settings read by ServiceGenerator).
 */
public class MovilApp extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        // A user who signed in with "remember" off is signed out on the next start.
        AuthResp user = CommonMethods.getUser_resp();
        if (user != null && (user.getData() == null || !Boolean.TRUE.equals(user.getData().getRemember()))) {
            CommonMethods.storeUserData(null);
        }
    }

    public static Context getAppContext() {
        return context;
    }
}
