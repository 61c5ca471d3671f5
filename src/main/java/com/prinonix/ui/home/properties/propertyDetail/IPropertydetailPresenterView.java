/*
 * Callback that the fetching class uses to hand a fetched property detail back to the presenter.
 */
package com.prinonix.ui.home.properties.propertyDetail;

import com.prinonix.model.response.GetPropertyByIdResp;
import com.prinonix.ui.base.iBasePresenter;

public interface IPropertydetailPresenterView extends iBasePresenter {
    void onSuccess(GetPropertyByIdResp.DataBean data);
}
