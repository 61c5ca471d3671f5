/*
 * Fills each row_saved_search row with the place name of the matching entry in placeDataList.
 */
package com.prinonix.ui.home.search_nearby;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinonix.R;
import com.prinonix.model.response.SavedSearchResp;

import java.util.List;

public class SavedSearchAdapter extends RecyclerView.Adapter<SavedSearchAdapter.SavedSearchHolder> {
    private Context context;
    /**
     * Nothing in this class assigns the list. It must be set to a non-null list before the
     * RecyclerView calls getItemCount or binds a row.
     */
    List<SavedSearchResp.PlaceData> placeDataList;

    @Override
    public SavedSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_saved_search, parent, false);
        return new SavedSearchHolder(v);
    }

    @Override
    public void onBindViewHolder(SavedSearchHolder holder, int position) {
        // The adapter position indexes the list directly, so the list must not shrink without a
        // notify call.
        holder.tvSearchName.setText(placeDataList.get(position).getPlaceName());
    }

    @Override
    public int getItemCount() {
        return placeDataList.size();
    }

    public class SavedSearchHolder extends RecyclerView.ViewHolder {
        private TextView tvSearchName;

        public SavedSearchHolder(View itemView) {
            super(itemView);
            // Each row layout must contain tv_saved_search_name.
            tvSearchName = itemView.findViewById(R.id.tv_saved_search_name);

        }
    }
}
