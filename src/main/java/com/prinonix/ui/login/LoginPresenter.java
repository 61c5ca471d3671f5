/*
 * Presenter between the login fragment and the async login call. It stores the remember flag,
 * forwards credentials, and turns the async results into toasts, saved preferences and updateUI
 * calls.
 */
package com.prinonix.ui.login;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.prinonix.model.response.AuthResp;
import com.prinonix.util.PrefKey;

class LoginPresenter implements ILoginPresenter {
    private static final String TAG = "ContentValues";

    private ILoginView loginView;
    private LoginPresenterAsync presenterAsync;
    /**
     * Kept from the last callLoginService call for use when the success callback arrives.
     */
    private boolean isRemember;

    LoginPresenter(LoginFragment loginView) {
        this.loginView = loginView;
        this.presenterAsync = new LoginPresenterAsync(this);
    }

    void callLoginService(@NonNull String name, @NonNull String password, boolean isRemember) {
        this.isRemember = isRemember;
        presenterAsync.callAsyncLoginService(name, password,isRemember);
    }

    @Override
    public void onLoginSuccess(AuthResp authResp) {
        if (authResp != null) {
            Gson gson = new Gson();
            // The JSON is built before setRemember(true), but the async layer has already set
            // remember to the same flag, so the saved text carries it when isRemember is true.
            String json = gson.toJson(authResp, AuthResp.class);
            if(isRemember)
            {authResp.getData().setRemember(true);
            loginView.savePref(PrefKey.loginData,json);}

            Log.e(TAG, "onLoginSuccess: " + authResp.getMessage());
            loginView.doToast(authResp.getMessage());
            loginView.updateUI(true, authResp);
        } else {
            loginView.updateUI(false, authResp);
        }
    }

    @Override
    public void loginFailure(String message) {
        Log.e(TAG, "loginFailure: " + message);
        loginView.doToast(message);
        loginView.dismissProgressDialog();
    }

    @Override
    public void invalidCredentials(String message) {
        loginView.dismissProgressDialog();
        // The server message is ignored here, and a fixed text is always shown.
        loginView.doToast("Invalid username or password");
    }
}
