/*
 * Sends a SignUpReq through Retrofit and sorts the reply into success or failure. Success needs
 * HTTP 200, a body status of 1 and non-null data. In that case remember is forced to true, and the
 * whole response is serialized, stored, and passed to onSignUpSuccess with the user id and the
 * message. Every other outcome, including transport errors, calls onSignUpFailed with a message.
 */
package com.prinonix.ui.signup;

import android.util.Log;

import com.google.gson.Gson;
import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.SignUpReq;
import com.prinonix.model.response.AuthResp;
import com.prinonix.util.CommonMethods;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SignUpPresenterAsync {
    private ISignUpPresenter signUpPresenter;

    SignUpPresenterAsync(ISignUpPresenter signUpPresenter) {
        this.signUpPresenter = signUpPresenter;
    }

    void callService(SignUpReq request) {
        ServiceGenerator.createService().signUpService(request).enqueue(new Callback<AuthResp>() {
            @Override
            public void onResponse(Call<AuthResp> call, Response<AuthResp> response) {
                if (response.code() == 200) {
                    // A status of 1 alone is not enough: the data must also be present, or the
                    // branch below reports failure.
                    if (response.body().getStatus() == 1) {
                        if (response.body().getData() != null) {
                            //setting autologin field true
                            response.body().getData().setRemember(true);
                            Log.e("onResponse: ", "Sign Up successful");
                            Log.e("onResponse: ", " " + response.body().getData());
                            // Serialized after setRemember, so both the stored JSON and the JSON
                            // given to the presenter carry remember set to true.
                            String full_response = new Gson().toJson(response.body(), AuthResp.class);
                            //storing the entire response in prefs
                            CommonMethods.storeUserData(full_response);
                            signUpPresenter.onSignUpSuccess(full_response,response.body().getData().getId(),response.body().getMessage());

                        } else {
                            // The server reported status 1 but sent no user data; this is passed
                            // on as a failure with the server's message.
                            signUpPresenter.onSignUpFailed(response.body().getMessage());
                            Log.e("onResponse: ", "" + response.body().getMessage());
                        }
                    } else {
                        if (response != null) {
                            signUpPresenter.onSignUpFailed(response.body().getMessage());
                        }
                    }
                } else {
                    // error responses carry no parsed body
                    String message = response.body() != null ? response.body().getMessage() : response.message();
                    // The fallback is the HTTP reason phrase from response.message().
                    signUpPresenter.onSignUpFailed(message);
                }
            }

            @Override
            public void onFailure(Call<AuthResp> call, Throwable t) {
                Log.e("onFailure: ", " " + t.getMessage());
                // Network or conversion errors end here, and the throwable's message becomes the
                // toast text.
                signUpPresenter.onSignUpFailed(t.getMessage());
            }


        });
    }
}
