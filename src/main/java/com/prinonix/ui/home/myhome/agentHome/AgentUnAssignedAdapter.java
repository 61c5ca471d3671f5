/*
 * Lists the homes not yet assigned to any agent, one row per UnAssignBean, each with address and
 * client name. Binding fills the two text views and routes a tap on the row to
 * HomeAgentPresenter.showUnassignedDetail with that row's position, which the view uses to open
 * the quote screen for the unassigned client. It shares row_agent_home with AgentAssignedAdapter,
 * so changes to that layout affect both lists.
 */
package com.prinonix.ui.home.myhome.agentHome;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinonix.R;
import com.prinonix.model.response.GetMyHomeResp;
import com.prinonix.widget.INXTextView;

import java.util.List;

class AgentUnAssignedAdapter extends RecyclerView.Adapter<AgentUnAssignedAdapter.AgentHomeHolder> {

    /**
     * Indexed directly by the adapter position, so the position passed to the presenter refers to
     * this list's order.
     */
    private List<GetMyHomeResp.DataBean.UnAssignBean> dataBeanList;
    private final HomeAgentPresenter presenter;

    AgentUnAssignedAdapter(HomeAgentPresenter presenter, List<GetMyHomeResp.DataBean.UnAssignBean> unAssignBeans) {
        this.dataBeanList = unAssignBeans;
        this.presenter = presenter;
    }

    @Override
    public AgentHomeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the parent's context to inflate, so no Context is stored here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_agent_home, parent, false);
        return new AgentHomeHolder(view);
    }

    /**
     * An empty address or client name clears that text view.
     */
    @Override
    public void onBindViewHolder(AgentHomeHolder holder, final int position) {

        // Empty values are set explicitly because a recycled row would otherwise keep another
        // entry's address or name.
        if (!TextUtils.isEmpty(dataBeanList.get(position).getMh_address())) {
            holder.tvAddress.setText(dataBeanList.get(position).getMh_address());
        } else {
            holder.tvAddress.setText("");
        }
        if (!TextUtils.isEmpty(dataBeanList.get(position).getFu_name())) {
            holder.tvClientName.setText(dataBeanList.get(position).getFu_name());
        } else {
            holder.tvClientName.setText("");
        }
        // The listener is replaced on each bind, and the final position it captures is sent to the
        // presenter.
        holder.llClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.showUnassignedDetail(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataBeanList.size();
    }

    /**
     * Holds the looked-up row views so binding does not search the layout again.
     */
    class AgentHomeHolder extends RecyclerView.ViewHolder {

        private INXTextView tvClientName, tvAddress;
        private ImageView imgShowDetail;
        private LinearLayout llClick;

        AgentHomeHolder(View view) {
            super(view);
            imgShowDetail = view.findViewById(R.id.iv_show_client_detail);
            tvClientName = view.findViewById(R.id.tv_agent_home_client_name);
            tvAddress = view.findViewById(R.id.tv_agent_home_address);
            llClick = view.findViewById(R.id.ll_un_assigned);
        }
    }
}
