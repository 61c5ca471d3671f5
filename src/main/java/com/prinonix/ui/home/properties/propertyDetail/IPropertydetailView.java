/*
 * Contract the detail screen implements so the presenter can push fetched property details into
 * it.
 */
package com.prinonix.ui.home.properties.propertyDetail;

import com.prinonix.model.response.GetPropertyByIdResp;
import com.prinonix.ui.base.iBaseView;

public interface IPropertydetailView extends iBaseView {
    void setDetailData(GetPropertyByIdResp.DataBean data);
}
