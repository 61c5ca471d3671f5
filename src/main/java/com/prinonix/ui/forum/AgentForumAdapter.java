/*
 * Binds one forum's comments to RecyclerView rows, each showing the commenter's name, post date
 * and text, plus a picture that Glide loads and crops to a circle. Every bind and the row count
 * read straight from the DataBean's comment list, so that list is the only source of rows. Row
 * views are looked up once per holder and then reused.
 */
package com.prinonix.ui.forum;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.prinonix.R;
import com.prinonix.model.response.ForumCommentListingResp;
import com.prinonix.widget.INXTextView;

public class AgentForumAdapter extends RecyclerView.Adapter<AgentForumAdapter.AgentForumHolder> {

    /**
     * Holds the whole response payload; getItemCount and onBindViewHolder both index into its
     * getComment() list, so the screen shows new rows by building a new adapter.
     */
    private ForumCommentListingResp.DataBean dataBean;
    private Context context;

    public AgentForumAdapter(Context context, ForumCommentListingResp.DataBean dataBean) {
        this.context = context;
        this.dataBean = dataBean;
    }

    @Override
    public AgentForumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_agent_comments, parent, false);
        return new AgentForumHolder(view);
    }

    @Override
    public void onBindViewHolder(final AgentForumHolder holder, int position) {


        holder.tvAgentName.setText(dataBean.getComment().get(position).getAgent_name());
        holder.tvCommentDate.setText(dataBean.getComment().get(position).getForum_post_date());
        holder.tvAgentComment.setText(dataBean.getComment().get(position).getForum_comment());
        // asBitmap makes Glide deliver a Bitmap, so setResource below can wrap it. The user
        // drawable shows until that bitmap arrives.
        Glide.with(context).load(dataBean.getComment().get(position).getAgent_pic())
                .asBitmap().placeholder(R.drawable.user)
                .into(new BitmapImageViewTarget(holder.ivAgentProfile) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Overriding setResource puts a rounded drawable in place of the plain
                        // bitmap; setCircular sets the corner radius to half the bitmap's shorter
                        // side, so a square picture shows as a circle.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.ivAgentProfile.setImageDrawable(circularBitmapDrawable);
                    }
                });

    }

    @Override
    public int getItemCount() {
        // The row count comes from the same list that onBindViewHolder indexes, so every bound
        // position is a valid index into it.
        return dataBean.getComment().size();
    }

    public class AgentForumHolder extends RecyclerView.ViewHolder {
        INXTextView tvAgentName;
        INXTextView tvCommentDate;
        INXTextView tvAgentComment;
        ImageView ivAgentProfile;

        public AgentForumHolder(View itemView) {
            super(itemView);
            tvCommentDate = itemView.findViewById(R.id.tv_comment_date);
            tvAgentComment = itemView.findViewById(R.id.tv_comment);
            tvAgentName = itemView.findViewById(R.id.tv_agent_name);
            ivAgentProfile = itemView.findViewById(R.id.iv_forum_agent_profile);
        }
    }
}
