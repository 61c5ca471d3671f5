/*
 * Passes sign-up requests from the activity to SignUpPresenterAsync and turns their results into
 * view updates. The view reference is set in the constructor and cleared by detachView; after
 * that, both callbacks return without doing anything. On success the JSON is saved under
 * loginData, the message is shown as a toast, and the JSON is parsed back into an AuthResp for
 * updateUI.
 */
package com.prinonix.ui.signup;

import com.google.gson.Gson;
import com.prinonix.model.request.SignUpReq;
import com.prinonix.model.response.AuthResp;
import com.prinonix.ui.base.BasePresenter;
import com.prinonix.ui.base.iBaseView;
import com.prinonix.util.PrefKey;

public class SignUpPresenter extends BasePresenter implements ISignUpPresenter {

    private ISignUpView signUpView;
    private SignUpPresenterAsync signUpPresenterAsync;

    public SignUpPresenter(SignUpActivity signUpActivity) {
        signUpView = signUpActivity;
        signUpPresenterAsync = new SignUpPresenterAsync(this);
    }


    @Override
    public void onSignUpSuccess(String authRespJson,int id,String message) {
        // The view is gone when the screen was closed before the reply came.
        if (signUpView == null) return;
        // A null JSON is treated as a failure, but with no toast, unlike onSignUpFailed.
        if (authRespJson != null) {
            signUpView.savePref(PrefKey.loginData,authRespJson);
            signUpView.doToast(message);
            // Parses the same JSON that was just saved, so the view gets an AuthResp with the
            // remember flag already set.
            signUpView.updateUI(true, new Gson().fromJson(authRespJson, AuthResp.class));
        } else {
            signUpView.updateUI(false, null);
        }

    }

    @Override
    public void onSignUpFailed(String msg) {
        if (signUpView == null) return;
        // updateUI(false) closes the progress dialog before the error toast appears.
        signUpView.updateUI(false, null);
        signUpView.doToast(msg);
    }

    /**
     * call services
     *
     * @param signUpReq
     */
    public void callSignupService(SignUpReq signUpReq) {
        signUpPresenterAsync.callService(signUpReq);

    }

    @Override
    public void attachView(iBaseView view) {
        super.attachView(view);
        // The cast throws ClassCastException if the view does not implement ISignUpView.
        signUpView = (ISignUpView) view;
    }

    @Override
    public void detachView() {
        super.detachView();
        signUpView = null;
    }

}
