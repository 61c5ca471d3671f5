/*
 * Callback the async loader uses to hand fetched property data to the presenter.
 */
package com.prinonix.ui.home.properties.propertyImages;

import com.prinonix.model.response.GetPropertyByIdResp;

public interface IPropertyImagesPresenterView {
    void getImages(GetPropertyByIdResp.DataBean data);
}
