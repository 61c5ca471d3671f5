/*
 * Binds each PropertyBean of the given list to a row showing price, address, status, room and area
 * counts, and a photo. The list is kept by reference, so its owner reorders it in place and calls
 * notifyDataSetChanged to redraw. Row taps go through the presenter with the position bound at
 * that time. The font is loaded from assets once per adapter, in the constructor.
 */
package com.prinonix.ui.home.properties;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinonix.R;
import com.prinonix.model.response.PropertyBean;
import com.prinonix.util.CommonMethods;

import java.util.List;

public class PropertylistAdapter extends
        RecyclerView.Adapter<PropertylistAdapter.PropertyHolder> {

    private Context context;
    private PropertyPresenter presenter;
    /**
     * The same list object the fragment sorts; getItemCount and onBindViewHolder read it directly,
     * so changes show only after the owner notifies the adapter.
     */
    private List<PropertyBean> propertyBeen;

    public PropertylistAdapter(Context context,
                               PropertyPresenter propertyPresenter, List<PropertyBean> propertyBeen) {
        this.presenter = propertyPresenter;
        this.context = context;
        this.propertyBeen = propertyBeen;
        // Loaded once here instead of on every bind; bold is derived from it for the status label.
        this.tf = Typeface.createFromAsset(this.context.getAssets(), "fonts/OPTIMA.TTF");
        this.bold = Typeface.create(tf, Typeface.BOLD);
    }

    private final Typeface tf;
    private final Typeface bold;

    @Override
    public PropertyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_property, parent, false);
        return new PropertyHolder(v);
    }

    @Override
    public void onBindViewHolder(PropertyHolder holder, int position) {
        // The price text is shown as received with "$" in front, so "250k" displays as "$250k".
        holder.tvPropertyPrice.setText("$" + propertyBeen.get(position).getLAskingPrice());
        holder.tvPropertyAddress.setText(propertyBeen.get(position).getLAddress());
        holder.tvpropertyStatus.setTypeface(bold);
        // Status is matched case-insensitively; any other value shows as "Closed", and a null
        // status throws NullPointerException.
        if (this.propertyBeen.get(position).getLStatus().equalsIgnoreCase("ACTIVE")) {
            holder.tvpropertyStatus.setText("Active");
            holder.tvpropertyStatus.setTextColor(ContextCompat.getColor(context, R.color.status_active));
        } else if (this.propertyBeen.get(position).getLStatus().equalsIgnoreCase("CONTINGENT")) {
            holder.tvpropertyStatus.setText("Contingent");
            holder.tvpropertyStatus.setTextColor(ContextCompat.getColor(context, R.color.status_contingent));
        } else if (this.propertyBeen.get(position).getLStatus().equalsIgnoreCase("Pending")) {
            holder.tvpropertyStatus.setText("Pending");
            holder.tvpropertyStatus.setTextColor(ContextCompat.getColor(context, R.color.status_pending));
        } else {
            holder.tvpropertyStatus.setText("Closed");
            holder.tvpropertyStatus.setTextColor(ContextCompat.getColor(context, R.color.status_closed));
        }

        // Example: "3", "2" and "1850.5" display as "3 bd | 2 ba | 1850.5 sf"; null or empty
        // values show as 0, and as 0.0 for the area.
        holder.tvNoOfRooms.setText(setterVal(propertyBeen.get(position).getLMInt11()) + " bd | " + setterVal(propertyBeen.get(position).getLMInt114()) + " ba | "+ setterValD(propertyBeen.get(position).getLMDec1())+ " sf");


        // Rows without an image path skip the Glide load and show the placeholder, not the photo
        // of the row this view was recycled from.
        if (propertyBeen.get(position).getPath() != null) {
            Glide.with(context)
                    .load(propertyBeen.get(position).getPath())
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.placeholder_property))
                    .centerCrop()
                    .into(holder.imgProperty);
        } else {
            Glide.clear(holder.imgProperty);
            holder.imgProperty.setImageResource(R.drawable.placeholder_property);
        }

        // A new listener replaces the recycled row's old one on every bind; it captures this
        // bind's position, which stays correct after an in-place sort only because the owner calls
        // notifyDataSetChanged.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onItemClick(position, propertyBeen);
            }
        });

    }

    /**
     * Returns 0 for null or empty text before calling CommonMethods.parseInt.
     */
    private int setterVal(String value) {
        if (!TextUtils.isEmpty(value)) {
            return CommonMethods.parseInt(value);
        } else {
            return 0;
        }
    }

    /**
     * Returns 0 for null or empty text before calling CommonMethods.parseDouble.
     */
    private double setterValD(String value) {
        if (!TextUtils.isEmpty(value)) {
            return CommonMethods.parseDouble(value);
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return propertyBeen.size();
    }

    /**
     * Looks up the row's views once per inflated row, so each bind reuses them instead of
     * searching the layout again.
     */
    class PropertyHolder extends RecyclerView.ViewHolder {

        private ImageView imgProperty;
        private TextView tvNoOfRooms, tvPropertyPrice, tvPropertyAddress, tvpropertyStatus;

        public PropertyHolder(View v) {
            super(v);
            imgProperty = v.findViewById(R.id.img_property_profile);
            tvNoOfRooms = v.findViewById(R.id.tv_property_no_of_rooms);
            tvPropertyAddress = v.findViewById(R.id.tv_property_address);
            tvPropertyPrice = v.findViewById(R.id.tv_property_price);
            tvpropertyStatus = v.findViewById(R.id.tv_property_status);
        }
    }
}
