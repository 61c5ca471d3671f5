/*
 * Contract for presenters to bind to, and later release, an iBaseView.
 */
package com.prinonix.ui.base;

public interface iBasePresenter {

    void attachView(iBaseView iBaseView);
    void detachView();

}
