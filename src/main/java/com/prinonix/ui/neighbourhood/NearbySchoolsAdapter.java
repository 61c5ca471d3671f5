/*
 * Lists nearby schools, each row showing name, vicinity, rating and distance in miles from the
 * property. The distance is the great-circle length from SphericalUtil, converted and rounded by
 * getMiles. The row count is the size of the list passed in, which the adapter keeps by reference.
 */
package com.prinonix.ui.neighbourhood;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.prinonix.R;
import com.prinonix.model.response.GetNearBySchoolsResp;
import com.prinonix.widget.INXTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class NearbySchoolsAdapter extends RecyclerView.Adapter<NearbySchoolsAdapter.NearBySchoolHolder> {

    /**
     * Scratch values overwritten on every bind; after a scroll they hold only the last bound row.
     */
    private double latitude;
    private double longitude;
    private double meters;
    private LatLng latLngFrom;
    private LatLng latLngTo;
    private double distanceMiles;
    private List<GetNearBySchoolsResp.ResultsBean> schoolResult;
    private LatLng propertyLatLng;

    public NearbySchoolsAdapter(List<GetNearBySchoolsResp.ResultsBean> schoolResult, LatLng propertyLatLng) {
        this.schoolResult = schoolResult;
        this.propertyLatLng = propertyLatLng;
    }

    @Override
    public NearBySchoolHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_nearby_schools, parent, false);
        return new NearBySchoolHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NearBySchoolHolder holder, int position) {

        holder.tvSchoolName.setText(schoolResult.get(position).getName());
        holder.tvSchoolVicinity.setText(schoolResult.get(position).getVicinity());
        // The rating is a double and RatingBar takes a float, hence the cast.
        holder.ratingBar.setRating((float)schoolResult.get(position).getRating());

        latitude = schoolResult.get(position).getGeometry().getLocation().getLat();
        longitude = schoolResult.get(position).getGeometry().getLocation().getLng();

        // Distances are measured from the property
        latLngFrom = propertyLatLng;
        latLngTo = new LatLng(latitude, longitude);

        // The distance is in metres along the sphere, ignoring roads.
        meters = SphericalUtil.computeDistanceBetween(latLngFrom, latLngTo);

        distanceMiles = getMiles(meters);
        // String.valueOf keeps one decimal for whole values: 1609.344 m gives 1.00000000 mi,
        // formatted "1", parsed to 1.0, shown "1.0 mi"; 3200 m shows "1.99 mi".
        holder.tvSchoolDistance.setText(String.valueOf(distanceMiles) + " mi");

    }

    @Override
    public int getItemCount() {
        return schoolResult.size();
    }

    /**
     * Each holder looks up its four views once so binding does not search the row again.
     */
    public class NearBySchoolHolder extends RecyclerView.ViewHolder {

        INXTextView tvSchoolName;
        INXTextView tvSchoolVicinity;
        INXTextView tvSchoolDistance;
        RatingBar ratingBar;

        public NearBySchoolHolder(View itemView) {
            super(itemView);
            tvSchoolName = itemView.findViewById(R.id.tv_school_name);
            tvSchoolVicinity = itemView.findViewById(R.id.tv_school_vicinity);
            tvSchoolDistance = itemView.findViewById(R.id.tv_school_distance);
            ratingBar = itemView.findViewById(R.id.rating_bar_school);

        }
    }

    /**Convert meters to miles*/
    public double getMiles(double meter) {
        // Rounds to at most two decimals by formatting and parsing back, and trailing zeros drop.
        // Example: 2500 m × 0.000621371192 = 1.55342798, formatted "1.55", returned as 1.55. The
        // US symbols keep the decimal point that Double.valueOf reads, whatever the device locale.
        DecimalFormat numberFormat = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(numberFormat.format(meter * 0.000621371192));
    }
}
