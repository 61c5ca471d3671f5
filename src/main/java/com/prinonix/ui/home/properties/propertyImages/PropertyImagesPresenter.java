/*
 * Sits between the images screen and its loader: it forwards a property id to PropertyImagesAsync
 * and passes returned data straight to the view. The loader is built with this presenter as its
 * callback, so getImages runs when the request succeeds.
 */
package com.prinonix.ui.home.properties.propertyImages;

import android.util.Log;

import com.prinonix.model.response.GetPropertyByIdResp;

public class PropertyImagesPresenter implements IPropertyImagesPresenterView {

    private IPropertyImagesView propertyImagesView;
    private PropertyImagesAsync propertyImagesAsync;

    public PropertyImagesPresenter(PropertyImages v) {
        this.propertyImagesView = v;
        this.propertyImagesAsync = new PropertyImagesAsync(this);
    }

    void showPropertyImages(String propertyId) {
        Log.e("showPropertyImages: "," " + propertyId);
        propertyImagesAsync.callGetImagesService(propertyId);
    }

    @Override
    public void getImages(GetPropertyByIdResp.DataBean data) {
        Log.e("getImages: "," " + data);
        propertyImagesView.showPropertyImages(data);
    }
}
