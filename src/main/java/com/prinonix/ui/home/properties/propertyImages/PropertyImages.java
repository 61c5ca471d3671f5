/*
 * Screen that fetches one property by the id passed in its intent and shows that property's extra
 * images in a two-column staggered grid, with a count of the images. onCreate wires up the views
 * and records the screen width. Only when a connection is detected does it ask the presenter to
 * load. The presenter calls back into showPropertyImages, which builds the adapter with that
 * width.
 */
package com.prinonix.ui.home.properties.propertyImages;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.google.gson.Gson;
import com.prinonix.R;
import com.prinonix.model.response.GetPropertyByIdResp;
import com.prinonix.ui.base.BaseActivity;
import com.prinonix.util.ConnectionDetector;
import com.prinonix.widget.INXTextView;

/**
 * <h1>PropertyImages</h1>
 * This Activity holds the active property images information
 *
 */


public class PropertyImages extends BaseActivity implements IPropertyImagesView {

    private RecyclerView rvPropertyImages;
    private int width;
    private Context context;
    private INXTextView tvTotalImages;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Window features must be requested before any content view is set, so this call comes
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_images);

        //initialize variables
        context = this;
        // Must run before any response arrives, because the adapter built in showPropertyImages
        // sizes each tile from width.
        displaySize();

        rvPropertyImages = findViewById(R.id.rv_property_images);
        tvTotalImages = findViewById(R.id.tv_total_images);
        rvPropertyImages.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rvPropertyImages.setHasFixedSize(true);
        final View imgClose = findViewById(R.id.img_close_images);
        final PropertyImagesPresenter propertyImagesPresenter = new PropertyImagesPresenter(this);
        // May be null if the launching intent omits the extra; it is passed to the service
        // unchanged.
        final String propId = getIntent().getStringExtra("propertyId");

        //Click events
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //call service
        if (ConnectionDetector.isConnectingToInternet(PropertyImages.this)) {
            Log.e("onCreate: ", "call service");
            propertyImagesPresenter.showPropertyImages(propId);
        }

    }

    //Display size
    public void displaySize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
    }

    //service response
    @Override
    public void showPropertyImages(final GetPropertyByIdResp.DataBean data) {
        Log.e("showPropertyImages: ", " " + new Gson().toJson(data));
        tvTotalImages.setText(data.getOtherImageUrl().size() + "");

        PropertyImagesAdapter adapter = new PropertyImagesAdapter(context,data,width);
        rvPropertyImages.setAdapter(adapter);
    }

}
