/*
 * View side of login: base view actions plus a result hook.
 */
package com.prinonix.ui.login;

import com.prinonix.model.response.AuthResp;
import com.prinonix.ui.base.iBaseView;

interface ILoginView extends iBaseView {
    void updateUI(boolean status, AuthResp authResp);
}
