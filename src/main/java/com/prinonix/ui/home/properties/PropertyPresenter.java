/*
 * Forwards image-load and row-tap calls from PropertylistAdapter to the IPropertiesView it was
 * built with, here PropertyListFrag, which loads the image or opens the detail screen.
 */
package com.prinonix.ui.home.properties;

import android.widget.ImageView;

import com.prinonix.model.response.PropertyBean;

import java.util.List;

public class PropertyPresenter implements IPropertyPresenter {

    private IPropertiesView propertiesView;

    public PropertyPresenter(IPropertiesView prop) {
        propertiesView = prop;
    }


    @Override
    public void setPropertyPic(String url, ImageView img) {
        propertiesView.setAgentImage(url, img);
    }

    public void onItemClick(int pos,List<PropertyBean> propertyBeen) {
        propertiesView.onItemClick(pos,propertyBeen);
    }
}
