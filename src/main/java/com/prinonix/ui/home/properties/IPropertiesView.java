/*
 * View contract for property screens: receives a tapped property id with its list, exposes the
 * Activity, and loads agent images.
 */
package com.prinonix.ui.home.properties;

import android.app.Activity;
import android.widget.ImageView;

import com.prinonix.model.response.PropertyBean;
import com.prinonix.ui.base.iBaseView;

import java.util.List;

public interface IPropertiesView extends iBaseView {

    public void onItemClick(int propertyID,List<PropertyBean> propertyBeanList);
    public Activity getActivity();
    void setAgentImage(String imageURL , ImageView imageView);

}
