/*
 * Builds the login request and sends it with Retrofit, then maps the reply to presenter callbacks.
 * Status 1 in a 200 body stores the user data and reports success, and any other status reports
 * invalid credentials. A transport failure reports loginFailure, while non-200 replies only show a
 * toast.
 */
package com.prinonix.ui.login;

import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prinonix.MovilApp;
import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.LoginReq;
import com.prinonix.model.response.AuthResp;
import com.prinonix.util.CommonMethods;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoginPresenterAsync {
    private ILoginPresenter presenter;

    LoginPresenterAsync(ILoginPresenter iLoginPresenter) {
        this.presenter = iLoginPresenter;
    }

    void callAsyncLoginService(@NonNull String name, @NonNull String password, boolean isRemember) {
        LoginReq req = new LoginReq();
        req.methodName = "login";
        req.name = name;
        req.password = password;

        ServiceGenerator.createService().loginService(req).enqueue(new Callback<AuthResp>() {
            @Override
            public void onResponse(Call<AuthResp> call, Response<AuthResp> response) {
                if (response.code() == 200) {
                    // Only status 1 is success; the remember flag is set on the data before it is
                    // serialized, so storeUserData keeps it.
                    if (response.body().getStatus() == 1) {
                        response.body().getData().setRemember(isRemember);
                        CommonMethods.storeUserData(new Gson().toJson(response.body(), AuthResp.class));
                        // Storage happens first, then the presenter saves prefs and updates the
                        // view.
                        presenter.onLoginSuccess(response.body());
                    } else {
                        Log.e("onResponse: ", ""+response.body().getMessage());
                        presenter.invalidCredentials(response.body().getMessage());
                    }
                } else {
                    // error responses carry no parsed body
                    String message = response.body() != null ? response.body().getMessage() : response.message();
                    // Uses the application context since this callback holds no view reference;
                    // the presenter is not called in this branch.
                    Toast.makeText(MovilApp.getAppContext(), " " + message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AuthResp> call, Throwable t) {
                Log.e("onFailure: ", " " + t.getMessage());
                // The exception message, which can be null, is what the presenter toasts.
                presenter.loginFailure(t.getMessage());
            }
        });
    }
}
