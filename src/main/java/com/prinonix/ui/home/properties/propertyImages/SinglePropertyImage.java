/*
 * Full-screen view of one property image, opened from a grid tile with the extras position, size
 * and imageUrl. It shows a counter such as 3/12 built from the position and size strings, and
 * loads the URL with Glide with caching off. The close icon finishes the activity.
 */
package com.prinonix.ui.home.properties.propertyImages;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prinonix.R;
import com.prinonix.ui.base.BaseActivity;
import com.prinonix.widget.INXTextView;

public class SinglePropertyImage extends BaseActivity {

    private ImageView imgClose, imgProperty;
    private INXTextView tvImageNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_image);

        imgClose = findViewById(R.id.img_close_single_image);
        tvImageNo = findViewById(R.id.tv_no_images);
        imgProperty = findViewById(R.id.iv_single_property_image);

        Bundle bundle = getIntent().getExtras();
        // Both extras arrive as strings, so this only joins text; nothing is parsed or
        // range-checked.
        tvImageNo.setText(bundle.getString("position")+"/"+bundle.getString("size"));

        Glide.with(SinglePropertyImage.this).load(bundle.getString("imageUrl"))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .crossFade()
                .into(imgProperty);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
