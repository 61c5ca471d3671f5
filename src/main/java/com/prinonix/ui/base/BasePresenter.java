/*
 * A no-op iBasePresenter: neither method keeps or releases any view.
 */
package com.prinonix.ui.base;

public class BasePresenter implements iBasePresenter {

    @Override
    public void attachView(iBaseView view) {

    }

    @Override
    public void detachView() {

    }

}
