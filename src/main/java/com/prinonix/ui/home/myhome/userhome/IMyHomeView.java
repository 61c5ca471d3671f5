package com.prinonix.ui.home.myhome.userhome;

import com.prinonix.model.response.GetMyHomeResp;
import com.prinonix.model.response.GetUserHomeResp;
import com.prinonix.ui.base.iBaseView;

import java.util.List;

/**
 * Screen operations the presenter drives. Each method matches one outcome reported through
 * IMyHomePresenterView.
 */
public interface IMyHomeView extends iBaseView {

    /**
     * homeId receives the id from the save response, and isUpdateRequired receives the flag given
     * to the latest saveHome call.
     */
    void updateUI(int homeId , boolean isUpdateRequired);
    void onFailedSaveHome();
    void disableQuoteRequest();
    void setMyHomeForUser(GetMyHomeResp.DataBean dataBean);
    void updateUIofUserHome(List<GetUserHomeResp.DataBean> homeList);
    void updateUIforNoHome();
    void onQuotRequestFailed();


}
