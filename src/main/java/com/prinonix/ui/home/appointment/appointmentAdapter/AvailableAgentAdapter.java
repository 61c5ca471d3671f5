/*
 * A single-choice list of available agents whose selection lives in each DataBean's selected flag
 * rather than in the adapter. A click clears every flag, reports the clicked position to the
 * listener, marks that agent, and redraws the whole list. Binding then colors each name by its
 * flag, accent for the selected agent and black otherwise.
 */
package com.prinonix.ui.home.appointment.appointmentAdapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinonix.R;
import com.prinonix.model.response.GetAvailableAgentsResp;

import java.util.List;

public class AvailableAgentAdapter extends RecyclerView.Adapter<AvailableAgentAdapter.AvailableAgentHolder> {

    private final List<GetAvailableAgentsResp.DataBean> agentList;
    /**
     * This is -1 until the first click, and after that it holds the adapter position of the most
     * recently clicked row.
     */
    private int currentSelectedPos = -1;
    private onRvItemSelectedListener listner;
    /**
     * Captured in onCreateViewHolder and used by onBindViewHolder to resolve colors. A holder is
     * always created before it is bound, so the field is set by the time it is read.
     */
    private Context context;

    public AvailableAgentAdapter(onRvItemSelectedListener listner, List<GetAvailableAgentsResp.DataBean> agentList) {
        this.listner = listner;
        this.agentList = agentList;
    }

    @Override
    public AvailableAgentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_available_agents, parent, false);
        AvailableAgentHolder holder = new AvailableAgentHolder(v);
        context = parent.getContext();
        return holder;
    }

    @Override
    public void onBindViewHolder(final AvailableAgentHolder holder, int position) {
        // An empty name clears the view; a null name throws.
        if (!agentList.get(position).getName().equals("")) {//set agent name in list
            holder.tvAgentName.setText(agentList.get(position).getName());
        } else {
            holder.tvAgentName.setText("");
        }
        // Both branches set a color because a recycled row may still carry the accent color from a
        // previously selected agent.
        if (agentList.get(position).isSelected()) {
            holder.tvAgentName.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            holder.tvAgentName.setTextColor(ContextCompat.getColor(context, android.R.color.black));
        }
        // A new listener is attached on every bind. It reads getAdapterPosition at click time, so
        // it acts on the row's current position, not the position it was bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first keeps at most one agent selected.
                for (GetAvailableAgentsResp.DataBean dataBean : agentList) {
                    if (dataBean.isSelected()) {
                        dataBean.setSelected(false);
                    }
                }
                currentSelectedPos = holder.getAdapterPosition();
                // The listener runs before the clicked agent is flagged, so if it reads the flags
                // at that moment it finds no agent selected.
                listner.getCurrSelectedItem(holder.getAdapterPosition());
                agentList.get(holder.getAdapterPosition()).setSelected(true);
                // The whole list is redrawn so that the previously selected row also loses its
                // accent color.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return agentList.size();
    }

    class AvailableAgentHolder extends RecyclerView.ViewHolder {

        TextView tvAgentName;

        AvailableAgentHolder(View itemView) {
            super(itemView);
            tvAgentName = itemView.findViewById(R.id.tv_available_agent_name);
        }
    }

    /**
     * Implemented by the host to learn the adapter position of the agent that was just tapped.
     */
    public interface onRvItemSelectedListener {
        void getCurrSelectedItem(int currSelectedItem);
    }
}
