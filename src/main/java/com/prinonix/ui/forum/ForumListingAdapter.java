/*
 * Shows forum topics with their like counts in a RecyclerView and opens the comments screen for a
 * tapped row. Rows are inflated from one layout, each bound from the forum at its position, and
 * the description icon passes the forum's id, topic, description and like count to
 * AgentForumCommentsActivity in a Bundle.
 */
package com.prinonix.ui.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prinonix.R;
import com.prinonix.model.response.GetForumListingResp;
import com.prinonix.widget.INXTextView;

import java.util.List;

class ForumListingAdapter extends RecyclerView.Adapter<ForumListingAdapter.ForumListingHolder> {
    /**
     * The list is held by reference, so getItemCount and binding follow whatever the caller's list
     * contains.
     */
    private List<GetForumListingResp.DataBean> dataBean;
    private Context context;

    ForumListingAdapter(Context context, List<GetForumListingResp.DataBean> dataBean) {
        this.context = context;
        this.dataBean = dataBean;
    }

    @NonNull
    @Override
    public ForumListingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_agent_forum_list, parent, false);
        return new ForumListingHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ForumListingHolder holder, final int position) {
        holder.tvAgentComment.setText(dataBean.get(position).getTopic());

        // Concatenating with an empty string turns the like value into text for the TextView.
        holder.tvTotalLikes.setText(dataBean.get(position).getLike() + "");
        holder.imgCommentDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read with getAdapterPosition when tapped, not the bound
                // position, so the row's current place in the list picks the forum.
                Intent intent = new Intent(context, AgentForumCommentsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("forumId", dataBean.get(holder.getAdapterPosition()).getId());
                bundle.putString("forumtopic", dataBean.get(holder.getAdapterPosition()).getTopic());
                bundle.putString("forumdescription", dataBean.get(holder.getAdapterPosition()).getDescription());
                // An empty like string leaves totalLikes out of the Bundle; a value such as "12"
                // is parsed and stored as the int 12.
                if(!"".equals(dataBean.get(holder.getAdapterPosition()).getLike())){
                    bundle.putInt("totalLikes",
                            Integer.parseInt(dataBean.get(holder.getAdapterPosition()).getLike()));
                }
                intent.putExtras(bundle);

                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataBean.size();
    }

    class ForumListingHolder extends RecyclerView.ViewHolder {
        private INXTextView tvAgentComment, tvTotalLikes;
        private ImageView imgCommentDescription;

        ForumListingHolder(View itemView) {
            super(itemView);
            tvAgentComment = itemView.findViewById(R.id.tv_agent_comment);
            tvTotalLikes = itemView.findViewById(R.id.tv_total_likes);
            imgCommentDescription = itemView.findViewById(R.id.img_list_description);
        }
    }
}
