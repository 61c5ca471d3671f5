/*
 * Adapts a list of agents to a grid of name-and-picture cells. Picture loading and taps go back to
 * the presenter, which forwards them to its view. The adapter keeps the list it was given and
 * reads it by position on each bind.
 */
package com.prinonix.ui.home.agents;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinonix.R;
import com.prinonix.model.response.GetAllAgentsResp;

import java.util.List;

public class AgentGridAdapter  extends RecyclerView.Adapter<AgentGridAdapter.AgentHolder>{

    private  IAgentPresenter presenter;
    private  List<GetAllAgentsResp.DataBean> dataBean;

    public AgentGridAdapter(AgentPresenter presenter, List<GetAllAgentsResp.DataBean> dataBean) {
        this.presenter = presenter;
        this.dataBean = dataBean;
    }

    @Override
    public AgentGridAdapter.AgentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_single,parent,false);
        return new AgentHolder(v);
    }

    @Override
    public void onBindViewHolder(final AgentGridAdapter.AgentHolder holder, int position) {

        holder.txtName.setText(dataBean.get(position).getName());

        // With no picture URL, a recycled holder drops the image it showed last for the
        // placeholder.
        if(dataBean.get(position).getAgent_pic()!=null)
        {
            // The presenter forwards this to the view's setAgentImage, which loads the URL into
            // this holder's image view.
            presenter.setAgentPic(dataBean.get(position).getAgent_pic(),holder.imgProfile);
        }
        else
        {
            Glide.clear(holder.imgProfile);
            holder.imgProfile.setImageResource(R.drawable.agent_user);
        }


        // A new listener is set on every bind. It reads getAdapterPosition when the click happens
        // rather than the position it was bound at, so it follows items that have moved.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                presenter.onItemClick(holder.getAdapterPosition(),dataBean);

            }
        });
        
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list passed to the constructor; the grid shows one
        // cell per entry.
        return dataBean.size();
    }

    public class AgentHolder extends RecyclerView.ViewHolder{

        TextView txtName;
        ImageView imgProfile;

        public AgentHolder(View itemView) {
            super(itemView);

            txtName=itemView.findViewById(R.id.tv_grid_agent_name);
            imgProfile=itemView.findViewById(R.id.img_grid_profile);
        }
    }
}
