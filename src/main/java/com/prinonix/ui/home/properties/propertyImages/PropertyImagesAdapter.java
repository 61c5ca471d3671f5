/*
 * Binds a property's extra image URLs into the staggered grid and gives each tile a random size,
 * so the two columns come out uneven. Each bind sets the tile's width and height and loads the
 * image with Glide with both caches off. It also sets a click that opens SinglePropertyImage with
 * a 1-based index, the URL and the total count. The item count and every lookup read the same URL
 * list held in databean.
 */
package com.prinonix.ui.home.properties.propertyImages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prinonix.R;
import com.prinonix.model.response.GetPropertyByIdResp;

import java.util.Random;

/**
 * <h1>PropertyImagesAdapter</h1>
 * This Adapter is responsible to bind the data. its inform the user about the PropertyImages and data
 *
 */

class PropertyImagesAdapter extends RecyclerView.Adapter<PropertyImagesAdapter.ImagesHolder> {

    private Context context;
    private GetPropertyByIdResp.DataBean databean;
    /**
     * Screen width in pixels, passed in by the activity; it bounds the random tile widths.
     */
    int width ;
    private Random mRandom = new Random();

    PropertyImagesAdapter(Context context,GetPropertyByIdResp.DataBean databean,int width) {
        this.context = context;
        this.databean = databean;
        this.width = width;
    }

    // ViewHolder
    class ImagesHolder extends RecyclerView.ViewHolder {
        private ImageView imgPropertyImage;

        ImagesHolder(View view) {
            super(view);
            imgPropertyImage = view.findViewById(R.id.img_property);
        }
    }


    //Create ViewHolder
    @Override
    public ImagesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_property_images, parent, false);
        return new ImagesHolder(view);
    }

    //Bind ViewHolder
    @Override
    public void onBindViewHolder(final ImagesHolder holder, final int position) {


        // Each bind picks fresh sizes, so a recycled view gets a new random shape. For a 1080 px
        // screen the width is nextInt(541) + 540, which gives 540 to 1080 px.
        ViewGroup.LayoutParams params = holder.imgPropertyImage.getLayoutParams();
        int lowerBound = width/2
                ;
        int uppperBound = width;
        params.width = getRandomIntInRange(uppperBound, lowerBound);

        // This is the same LayoutParams object as params, so the width and height end up on one
        // set of params.
        ViewGroup.LayoutParams paramsh = holder.imgPropertyImage.getLayoutParams();
        int lowerBoundh = 100;
        int uppperBoundh = 200;
        // With 200 and 100 this gives nextInt(101) + 100, so the height is 100 to 200 px.
        paramsh.height = getRandomIntInRange(uppperBoundh, lowerBoundh);

        // With memory and disk caching both off, every bind fetches the image from its source
        // again.
        Glide.with(context).load(databean.getOtherImageUrl().get(position))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .crossFade()
                .into(holder.imgPropertyImage);

        //on property click listener
        holder.imgPropertyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent singleImage = new Intent(context,SinglePropertyImage.class);
                Bundle bundle = new Bundle();
                // position is 0-based, so the first tile sends "1"; with 12 URLs the single view
                // then shows 1/12. All three values travel as strings.
                bundle.putString("position",String.valueOf(position+1));
                bundle.putString("imageUrl",databean.getOtherImageUrl().get(position));
                bundle.putString("size",String.valueOf(databean.getOtherImageUrl().size()));
                singleImage.putExtras(bundle);
                context.startActivity(singleImage);

            }
        });
    }

    //items count
    @Override
    public int getItemCount() {
        return databean.getOtherImageUrl().size();
    }

    //Random size for the staggered items
    protected int getRandomIntInRange(int max, int min) {
        // Result lies in [min, max].
        return mRandom.nextInt((max - min) + 1) + min;
    }
}
