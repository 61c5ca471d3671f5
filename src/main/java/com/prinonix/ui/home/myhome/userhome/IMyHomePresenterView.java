/*
 * Callbacks through which the network layer reports save, quote-request and home-lookup results;
 * the presenter implements them and relays each one to its view.
 */
package com.prinonix.ui.home.myhome.userhome;

import com.prinonix.model.response.GetMyHomeResp;
import com.prinonix.model.response.GetUserHomeResp;

import java.util.List;

public interface IMyHomePresenterView {

    void onSuccessHomeSaved(String msg, int id);

    void onFailedHomeSaved();

    void OnSuccessQuoteRequested();

    void OnSuccessUserHome(GetMyHomeResp.DataBean dataBean);

    void isUserAddedHome(List<GetUserHomeResp.DataBean> homeList);

    void NoHomeAdded();

    void onFailedQuoteRequested();
}
