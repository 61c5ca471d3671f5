/*
 * Links the client detail fragment to ClientDetailAsync for three quote requests: providing a
 * quote, assigning one and unassigning one. Calls from the fragment pass straight to the async
 * class, which reports back through IClientDetailPresenterView; each callback here forwards to the
 * matching IClientDataView method. Only a successful assignment shows the server message, as a
 * toast before successQuoted.
 */
package com.prinonix.ui.home.myhome.agentHome;

import com.prinonix.model.request.AssignQuotetoAgentReq;
import com.prinonix.model.request.ProvideQuoteReq;

public class ClientDataPresenter implements IClientDetailPresenterView {

    private IClientDataView clientDataView;
    private ClientDetailAsync clientDetailAsync;

    /**
     * Creates the async helper with this presenter, so network results come back to this object.
     */
    ClientDataPresenter(MyHomeAgentClientDetailFragment clientDataView) {
        this.clientDataView = clientDataView;
        clientDetailAsync = new ClientDetailAsync(this);
    }

    void provideQuote(ProvideQuoteReq provideQuoteReq) {
        clientDetailAsync.callProvideQuoteService(provideQuoteReq);
    }

    void AssignQuote(AssignQuotetoAgentReq assignQuotetoAgentReq) {
        clientDetailAsync.callAssignQuoteService(assignQuotetoAgentReq);
    }

    void unAssignQuote(AssignQuotetoAgentReq assignQuotetoAgentReq) {
        clientDetailAsync.callUnAssignQuoteService(assignQuotetoAgentReq);
    }

    @Override
    public void OnSuccessfullyQuoted(String msg) {
        // The server message is toasted before the view handles the successful state.
        clientDataView.doToast(msg);
        clientDataView.successQuoted();
    }

    @Override
    public void OnUnSuccessfullyQuoted() {
        clientDataView.failureQuoted();
    }

    @Override
    public void onSuccessFullyProvide(String provideQuote) {
        // The message is received but not passed on; the view only learns that providing
        // succeeded.
        clientDataView.successProvided();
    }

    @Override
    public void OnUnSuccessfullyProvided() {
        clientDataView.failureProvided();
    }

    @Override
    public void OnSuccessfullyUnAssigned(String unAssigned) {
        // As with providing, the server message is dropped and only the success state is reported.
        clientDataView.successUnAssigned();
    }

    @Override
    public void OnUnSuccessfullyUnAssigned() {
        clientDataView.failedUnAssigned();
    }
}
