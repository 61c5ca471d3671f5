/*
 * Sends the profile screen's network requests through Retrofit and reports the results back to a
 * presenter interface. Each method gets a service from ServiceGenerator.createService() and
 * enqueues a call, so it returns at once and the callback runs later. A successful profile edit
 * sets the remember flag on the returned user data, serializes the whole response with Gson,
 * stores it through CommonMethods.storeUserData, and passes that JSON with the server message to
 * editedSuccessfully. Sign-out reaches the presenter only when the reply has HTTP 200 and status
 * 1.
 */
package com.prinonix.ui.profile;

import android.util.Log;

import com.google.gson.Gson;
import com.prinonix.api.ServiceGenerator;
import com.prinonix.model.request.SignOutReq;
import com.prinonix.model.response.AuthResp;
import com.prinonix.model.response.SaveAppointmentResp;
import com.prinonix.util.CommonMethods;

import java.util.HashMap;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ProfileAsync {

    /**
     * Takes the concrete ProfilePresenter but keeps it as IProfilePresenterView, so the callbacks
     * can only use that interface's methods.
     */
    ProfileAsync(ProfilePresenter profilePresenter) {
        this.presenter = profilePresenter;
    }
    private IProfilePresenterView presenter;

    /**
     * call signout service
     */

    void callSignOutService() {

        // The request carries only the method name "getLogout"; no other field is set here.
        SignOutReq req=new SignOutReq();
        req.methodName= "getLogout";
        ServiceGenerator.createService().signOutService(req).enqueue(new Callback<SaveAppointmentResp>() {
            @Override
            public void onResponse(Call<SaveAppointmentResp> call, Response<SaveAppointmentResp> response) {
                // Both conditions must hold: HTTP 200 and a body status of 1. Only then is the
                // server message forwarded, and the presenter passes it to the view's updateUI.
                if (response.code() == 200) {
                    if (response.body().getStatus()==1) {
                            presenter.onSignoutSuccess(response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<SaveAppointmentResp> call, Throwable t) {
            }
        });

    }

    /**
     * call edit profile service
     * @param param
     * @param fileData
     * @param remember
     */
    public void callEditProfileService(HashMap<String, String> param, MultipartBody.Part fileData, final Boolean remember) {
        // Sends the form fields together with the picture as one multipart request.
        ServiceGenerator.createService().editProfileService(param, fileData).enqueue(new Callback<AuthResp>() {
            @Override
            public void onResponse(Call<AuthResp> call, Response<AuthResp> response) {
                if (response.code() == 200) {
                    if (response.body().getStatus() == 1) {
                        //setting remember field
                        if (response.body().getData() != null) {
                            // The flag is set before serialization so the JSON stored below
                            // carries it. Setting it after toJson would leave the stored copy
                            // without it.
                            response.body().getData().setRemember(remember);
                        }

                        // Serialized once; the same string is stored and handed to the presenter.
                        String full_response = new Gson().toJson(response.body(), AuthResp.class);
                        if (response.body().getData() != null) {
                            // Storage is skipped when the data is null, but the presenter is still
                            // told the edit succeeded.
                            CommonMethods.storeUserData(full_response);
                        }
                        // Holds here whenever it runs, because isSuccessful covers codes 200 to
                        // 299 and the code was already checked to be 200.
                        if (response.isSuccessful()) {
                            Log.e("onResponse: ", "Image upload success");
                        }
                        Log.e("onResponse: edit", "" + new Gson().toJson(response.body().getData()));
                        presenter.editedSuccessfully(full_response,response.body().getMessage());
                    } else {
                        // A reply with HTTP 200 but a status other than 1 reaches the presenter as
                        // a failure, carrying the server's message.
                        presenter.onFailure(response.body().getMessage());
                        Log.e("onResponse: ", " " + response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<AuthResp> call, Throwable t) {
                Log.e("onFailure: ", " " + t.getMessage());
                // Transport errors such as no connection arrive here, and the throwable's message
                // goes to the view as a toast.
                presenter.onFailure(t.getMessage());
            }


        });



    }


    /**
     * Follows the same steps as callEditProfileService, but sends only the form fields, with no
     * file part and no upload log.
     */
    public void callEditProfileWithoutPicService(HashMap<String, String> param, final Boolean remember) {
        ServiceGenerator.createService().editProfilewithoutPicService(param).enqueue(new Callback<AuthResp>() {
            @Override
            public void onResponse(Call<AuthResp> call, Response<AuthResp> response) {
                if (response.code() == 200) {
                    if (response.body().getStatus() == 1) {
                        //setting remember field
                        if (response.body().getData() != null) {
                            response.body().getData().setRemember(remember);
                        }
                        String full_response = new Gson().toJson(response.body(), AuthResp.class);
                        if (response.body().getData() != null) {
                            CommonMethods.storeUserData(full_response);
                        }

                        Log.e("onResponse: edit", "" + new Gson().toJson(response.body().getData()));
                        presenter.editedSuccessfully(full_response, response.body().getMessage());
                    } else {
                        presenter.onFailure(response.body().getMessage());
                        Log.e("onResponse: ", " " + response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<AuthResp> call, Throwable t) {
                Log.e("onFailure: ", " " + t.getMessage());
                presenter.onFailure(t.getMessage());
            }


        });
    }
}
