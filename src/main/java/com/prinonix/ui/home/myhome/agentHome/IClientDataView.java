/*
 * Results of the quote, provide and unassign requests that ClientDataPresenter passes to the
 * client detail screen.
 */
package com.prinonix.ui.home.myhome.agentHome;

import com.prinonix.ui.base.iBaseView;

public interface IClientDataView extends iBaseView {
    void successQuoted();

    void failureQuoted();

    void successProvided();

    void failureProvided();

    void successUnAssigned();

    void failedUnAssigned();
}
