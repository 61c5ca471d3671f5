/*
 * Callbacks through which the async login call reports its three outcomes.
 */
package com.prinonix.ui.login;

import com.prinonix.model.response.AuthResp;

interface ILoginPresenter {
    void onLoginSuccess(AuthResp authResp);

    void loginFailure(String message);

    void invalidCredentials(String message);
}
