/*
 * Connects the detail screen to the network call. getPropertyDetail hands the listing ID to
 * PropertydetailAsync, which reports back through onSuccess, and onSuccess forwards the data to
 * the view's setDetailData. Nothing is called back on failure, so the view hears only of
 * successful fetches.
 */
package com.prinonix.ui.home.properties.propertyDetail;

import com.prinonix.model.response.GetPropertyByIdResp;
import com.prinonix.ui.base.BasePresenter;

public class PropertyDetailPresenter extends BasePresenter implements IPropertydetailPresenterView {

    private IPropertydetailView iPropertydetailView;
    private PropertydetailAsync propertydetailAsync;

    public PropertyDetailPresenter(PropertyDetailActivity iPropertydetailView) {
        this.iPropertydetailView = iPropertydetailView;
        propertydetailAsync = new PropertydetailAsync(this);
    }

    public void getPropertyDetail(String mlsAccountNo) {
        propertydetailAsync.callPropertydetailByIdService(mlsAccountNo);
    }

    @Override
    public void onSuccess(GetPropertyByIdResp.DataBean data) {
        iPropertydetailView.setDetailData(data);
    }
}
