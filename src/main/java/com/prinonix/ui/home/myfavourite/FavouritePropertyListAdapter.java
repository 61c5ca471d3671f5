/*
 * Binds each favourite property to a row showing its photo, price, address, status label and a
 * beds, baths and square-feet summary, and opens the property's detail screen when a row is
 * tapped. RecyclerView calls onCreateViewHolder to inflate a row and cache its views in
 * PropertyHolder, then onBindViewHolder for each visible position, which reads the PropertyBean at
 * that index from the list passed in. The tapped property reaches PropertyDetailActivity as a Gson
 * JSON string under the "propertyData" extra.
 */
package com.prinonix.ui.home.myfavourite;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.prinonix.R;
import com.prinonix.model.response.PropertyBean;
import com.prinonix.ui.home.properties.propertyDetail.PropertyDetailActivity;
import com.prinonix.util.CommonMethods;

import java.util.List;

public class FavouritePropertyListAdapter extends RecyclerView.Adapter<FavouritePropertyListAdapter.PropertyHolder> {

    private final Context context;
    /**
     * Kept as the list handed to the constructor; getItemCount and onBindViewHolder both read it,
     * so it must not shrink without the adapter being notified.
     */
    private List<PropertyBean> propertyListData;

    public FavouritePropertyListAdapter(Context context, List<PropertyBean> propertyListData) {
        this.context = context;
        this.propertyListData = propertyListData;
    }

    @Override
    public PropertyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.row_property, parent, false);
        return new PropertyHolder(view);
    }

    @Override
    public void onBindViewHolder(PropertyHolder holder, int position) {
        // Final so the click listener created below can capture this row's bean.
        final PropertyBean propertyBeanObj = propertyListData.get(position);
        // The asking price is shown as the raw string after a dollar sign, so "250000" appears as
        // "$250000" with no grouping.
        holder.tvPropertyPrice.setText("$" + propertyBeanObj.getLAskingPrice());
        holder.tvpropertyStatus.setText(propertyBeanObj.getLStatus());
        holder.tvPropertyAddress.setText(propertyBeanObj.getLAddress());

        // Every branch overwrites the text set just above, so only four labels can appear:
        // matching ignores case, so "active" shows as Active in the status_active colour, while
        // any unmatched value such as "SOLD" shows as Closed.
        if (propertyBeanObj.getLStatus().equalsIgnoreCase("ACTIVE")) {
            holder.tvpropertyStatus.setText("Active");
            holder.tvpropertyStatus.setTextColor(ContextCompat.getColor(context,R.color.status_active));
        } else if (propertyBeanObj.getLStatus().equalsIgnoreCase("CONTINGENT")) {
            holder.tvpropertyStatus.setText("Contingent");
            holder.tvpropertyStatus.setTextColor(ContextCompat.getColor(context,R.color.status_contingent));
        } else if (propertyBeanObj.getLStatus().equalsIgnoreCase("Pending")) {
            holder.tvpropertyStatus.setText("Pending");
            holder.tvpropertyStatus.setTextColor(ContextCompat.getColor(context,R.color.status_pending));
        } else {
            holder.tvpropertyStatus.setText("Closed");
            holder.tvpropertyStatus.setTextColor(ContextCompat.getColor(context,R.color.status_closed));
        }

        // For bed "3", bath "2" and area "1450" this reads "3 bd | 2 ba | 1450.0 sf"; the area is
        // a double, so it always carries a decimal, and an empty field shows as 0 or 0.0.
        holder.tvNoOfRooms.setText(setterVal(propertyBeanObj.getLMInt11()) + " bd | " +
                setterVal(propertyBeanObj.getLMInt114()) + " ba | "+ setterValD(propertyBeanObj.getLMDec1()) +" sf");

        // Glide is called only when there is an image path. The placeholder is shown while the
        // load runs, and in place of the photo a recycled row showed when there is no path.
        if (propertyBeanObj.getPath() != null) {
            Glide.with(context).load(propertyBeanObj.getPath())
                    .placeholder(R.drawable.placeholder_property)
                    .centerCrop()
                    .crossFade()
                    .into(holder.imgProperty);
        } else {
            // Clearing cancels any load still pending on this recycled view, so an earlier row's
            // image cannot arrive later and replace the placeholder.
            Glide.clear(holder.imgProperty);
            holder.imgProperty.setImageResource(R.drawable.placeholder_property);
        }
        // A new listener is set on every bind, replacing the one from the row this view held
        // before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //opening property detail by passing property data
                String propertyJson = new Gson().toJson(propertyBeanObj);
                context.startActivity(new Intent(context, PropertyDetailActivity.class).
                        putExtra("propertyData", propertyJson));
            }
        });

    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a missing count becomes 0 without
     * reaching CommonMethods.parseInt.
     */
    private int setterVal(String value) {
        return TextUtils.isEmpty(value) ? 0 : CommonMethods.parseInt(value);
    }

    /**
     * Same as setterVal but for decimal values such as the area, with a missing value becoming
     * 0.0.
     */
    private double setterValD(String value) {
        return TextUtils.isEmpty(value) ? 0 : CommonMethods.parseDouble(value);
    }


    @Override
    public int getItemCount() {
        return propertyListData.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so rebinding a recycled row does not
     * repeat findViewById.
     */
    public class PropertyHolder extends RecyclerView.ViewHolder {

        private ImageView imgProperty;
        private TextView tvNoOfRooms, tvPropertyAddress, tvPropertyPrice, tvpropertyStatus;

        public PropertyHolder(View view) {
            super(view);
            imgProperty = view.findViewById(R.id.img_property_profile);
            tvNoOfRooms = view.findViewById(R.id.tv_property_no_of_rooms);
            tvPropertyPrice = view.findViewById(R.id.tv_property_price);
            tvPropertyAddress = view.findViewById(R.id.tv_property_address);
            tvpropertyStatus = view.findViewById(R.id.tv_property_status);
        }
    }
}
