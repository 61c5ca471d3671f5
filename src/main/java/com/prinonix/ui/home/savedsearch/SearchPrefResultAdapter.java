/*
 * Shows suggestion strings in a RecyclerView, one list_suggestion row per entry, and sends a
 * tapped row's text to an OnSearchItemClickListner. The adapter holds the caller's list by
 * reference rather than copying it, so it shows whatever that list contains when rows are bound.
 */
package com.prinonix.ui.home.savedsearch;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinonix.R;

import java.util.List;

class SearchPrefResultAdapter extends RecyclerView.Adapter<SearchPrefResultAdapter.MyViewHolder>{

    private OnSearchItemClickListner listner;
    private List<String> myList;
    SearchPrefResultAdapter(OnSearchItemClickListner listner,List<String> myList) {
        this.listner = listner;
        this.myList = myList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_suggestion, parent, false);
        return new MyViewHolder(vi);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tvSuggestion.setText(myList.get(position));
        holder.tvSuggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads myList at click time using the position captured at bind
                // time, so it reports whatever string is at that index in the shared list when the
                // row is tapped.
                listner.onSearchItemClicked(myList.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvSuggestion;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvSuggestion = itemView.findViewById(R.id.tv_suggestion);
        }
    }

    /**
     * SavedSearchFragment implements this and runs a search for the tapped text without saving it
     * again.
     */
    interface OnSearchItemClickListner{
        void onSearchItemClicked(String search);

    }
}
