/*
 * Callbacks that the sign-up network layer uses to report its outcome.
 */
package com.prinonix.ui.signup;

public interface ISignUpPresenter {

    void onSignUpSuccess(String authRespJson,int id,String msg);

    void onSignUpFailed(String msg);

}
