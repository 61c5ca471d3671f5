/*
 * Lets the presenter drive the sign-up screen; updateUI receives the outcome and the parsed
 * response.
 */
package com.prinonix.ui.signup;

import com.prinonix.model.response.AuthResp;
import com.prinonix.ui.base.iBaseView;

public interface ISignUpView extends iBaseView {

    void updateUI(boolean status, AuthResp resp);

}
