/*
 * Presenter contract with one operation: loading a picture URL into an ImageView.
 */
package com.prinonix.ui.home.properties;

import android.widget.ImageView;

public interface IPropertyPresenter {

    void setPropertyPic(String url,ImageView imageView);
}
