/*
 * Mediates between the home screen and MyHomeAsync: the view's actions call saveHome, requestQuote
 * or getAddedHome, which start network calls, and the results come back through the callback
 * methods, which forward each one to the matching view method.
 */
package com.prinonix.ui.home.myhome.userhome;

import com.prinonix.model.request.RequestQuoteforUserReq;
import com.prinonix.model.request.SaveMyHomeReq;
import com.prinonix.model.response.GetMyHomeResp;
import com.prinonix.model.response.GetUserHomeResp;

import java.util.List;

public class MyHomePresenter implements  IMyHomePresenterView
{
    private IMyHomeView imyHomeView ;
    private MyHomeAsync homeAsync;
    private static final String TAG=MyHomePresenter.class.getSimpleName();
    /**
     * Flag from the most recent saveHome call, read when a save succeeds; if saves overlap, each
     * success sees the latest flag.
     */
    private boolean isUpdate;


    public MyHomePresenter(MyHomeFragment view)
    {
        imyHomeView=view;
        // Passing this registers the presenter as the receiver of every network result.
        homeAsync=new MyHomeAsync(this);
    }


    @Override
    public void onSuccessHomeSaved(String msg,int homeId) {

        imyHomeView.doToast(msg);
        // The toast shows the server's message before the view refreshes with the new id.
        imyHomeView.updateUI(homeId,isUpdate);

    }

    @Override
    public void onFailedHomeSaved() {

        imyHomeView.onFailedSaveHome();
    }

    @Override
    public void OnSuccessQuoteRequested() {
        imyHomeView.disableQuoteRequest();
    }

    @Override
    public void OnSuccessUserHome(GetMyHomeResp.DataBean dataBean) {

        imyHomeView.setMyHomeForUser(dataBean);

    }

    @Override
    public void isUserAddedHome(List<GetUserHomeResp.DataBean> homeList) {

        imyHomeView.updateUIofUserHome(homeList);


    }

    @Override
    public void NoHomeAdded() {
        imyHomeView.updateUIforNoHome();
    }

    @Override
    public void onFailedQuoteRequested() {

        imyHomeView.onQuotRequestFailed();
    }

    void requestQuote(RequestQuoteforUserReq request)
    {
        homeAsync.callRequestQuote(request);
    }


    void saveHome(SaveMyHomeReq request,boolean isUpdate)
    {
        this.isUpdate = isUpdate;
        homeAsync.callsaveHomeService(request);

    }


    void getUserHome() {

    }


    void getAddedHome()
    {
        homeAsync.callGetHomeUserService();

    }


}
