/*
 * Outcome callbacks that ClientDetailAsync calls for each quote request, with the server message
 * on success.
 */
package com.prinonix.ui.home.myhome.agentHome;

interface IClientDetailPresenterView {
    void OnSuccessfullyQuoted(String msg);

    void OnUnSuccessfullyQuoted();

    void onSuccessFullyProvide(String msg);

    void OnUnSuccessfullyProvided();

    void OnSuccessfullyUnAssigned(String msg);

    void OnUnSuccessfullyUnAssigned();
}
