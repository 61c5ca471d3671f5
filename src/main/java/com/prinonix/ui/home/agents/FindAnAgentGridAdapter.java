/*
 * A RecyclerView adapter for the agent grid that binds each agent's name, hands picture loading
 * and taps to the presenter, and filters the list by name. getFilter returns one lazily made
 * ValueFilter. Its performFiltering does a case-insensitive substring match over allAgents, and
 * its publishResults swaps the displayed list and redraws the whole grid.
 */
package com.prinonix.ui.home.agents;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinonix.R;
import com.prinonix.model.response.GetAllAgentsResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Filterable agent grid. dataBean is the list on screen, and allAgents is the full list
 * every filter pass starts from.
 */
class FindAnAgentGridAdapter extends RecyclerView.Adapter<FindAnAgentGridAdapter.FindAnAgent> implements Filterable {
    private IFindAgentPresenter presenter;
    private List<GetAllAgentsResp.DataBean> dataBean;
    private List<GetAllAgentsResp.DataBean> allAgents;
    ValueFilter valueFilter;

    /**
     * Both fields start as the same list object; filtering only ever replaces dataBean with a new
     * list and never changes allAgents, so clearing the query brings back every agent. The
     * FindAgentPresenter is kept as an IFindAgentPresenter.
     */
    public FindAnAgentGridAdapter(FindAgentPresenter presenter, List<GetAllAgentsResp.DataBean> agents) {
        this.presenter = presenter;
        this.dataBean = agents;
        allAgents=agents;
    }

    @Override
    public FindAnAgent onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_single,parent,false);
        return new FindAnAgent(view);
    }

    @Override
    public void onBindViewHolder(FindAnAgent holder, final int position) {
        // Every lookup uses dataBean, the current filtered list, not allAgents.
        holder.txtName.setText(dataBean.get(position).getName());
        // Picture loading goes through the presenter; an agent with no picture URL gets the
        // placeholder, not the picture a recycled row showed before.
        if(dataBean.get(position).getAgent_pic()!=null)
        presenter.setAgentPic(dataBean.get(position).getAgent_pic(),holder.imgProfile);
        else {
            // Clearing cancels any load still pending for this recycled view, so a late picture
            // cannot replace the placeholder.
            Glide.clear(holder.imgProfile);
            holder.imgProfile.setImageResource(R.drawable.agent_user);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the row index together with the current filtered list. For example, if the
                // filtered list is [B, C], tapping the second cell sends 1 and that list, which
                // resolves to C.
                presenter.onItemClick(position,dataBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so the grid shrinks as the query narrows.
        return dataBean.size();
    }

    public class FindAnAgent extends RecyclerView.ViewHolder{
        TextView txtName;
        ImageView imgProfile;

        public FindAnAgent(View itemView) {
            super(itemView);
            txtName=itemView.findViewById(R.id.tv_grid_agent_name);
            imgProfile=itemView.findViewById(R.id.img_grid_profile);


        }
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }
    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // A null or empty query yields the full list. Otherwise names and query are both
            // lower-cased, so "an" matches "Ana" and "Johan"; every agent name must be non-null.
            if (constraint != null && constraint.length() > 0) {
                List<GetAllAgentsResp.DataBean> filterList = new ArrayList<>();
                for (int i = 0; i < allAgents.size(); i++) {
                    if ((allAgents.get(i).getName().toLowerCase())
                            .contains(constraint.toString().toLowerCase())) {
                        filterList.add(allAgents.get(i));
                    }
                }

                filterResults.count = filterList.size();
                filterResults.values = filterList;

            } else {
                filterResults.count = allAgents.size();
                filterResults.values = allAgents;
            }
            return filterResults;
        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread; the whole grid is redrawn because the new list can differ
            // anywhere from the old one.
            dataBean = (List<GetAllAgentsResp.DataBean>) results.values;
            notifyDataSetChanged();
        }
    }

}
