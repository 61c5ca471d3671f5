/*
 * Screen contract that receives fetched property data so the activity can display its images.
 */
package com.prinonix.ui.home.properties.propertyImages;

import com.prinonix.model.response.GetPropertyByIdResp;
import com.prinonix.ui.base.iBaseView;

public interface IPropertyImagesView extends iBaseView {
    void showPropertyImages(GetPropertyByIdResp.DataBean data);
}
