/*
 * Feeds a sticky-header list that shows search results as one flat sequence, agents first and then
 * properties, each group under its own header. Positions below agentSize map to agents, and the
 * next propertySize positions map to properties at position minus agentSize. getHeaderId,
 * getHeaderView, getItem, getItemId and getView all apply this same split. Each row shows a name,
 * a second line and a rounded-corner image, and a click opens the matching detail screen with the
 * item serialized as JSON.
 */
package com.prinonix.ui.home.savedsearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.prinonix.R;
import com.prinonix.model.response.PropertyBean;
import com.prinonix.model.response.SearchAgentAndPropertyResp;
import com.prinonix.ui.home.agents.AgentDetailActivity;
import com.prinonix.ui.home.properties.propertyDetail.PropertyDetailActivity;
import com.prinonix.widget.INXTextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class PropertyAgentAdapter extends BaseAdapter implements
        StickyListHeadersAdapter{

    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Both sizes are read once in the constructor; the count and the section split use these
     * values, not the live list sizes.
     */
    private int agentSize;
    private int propertySize;
    private SearchAgentAndPropertyResp.DataBean dataBean;


    public PropertyAgentAdapter(Activity activity, SearchAgentAndPropertyResp.DataBean dataBean) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        propertySize = dataBean.getProperty().size();
        agentSize = dataBean.getAgent().size();
        this.dataBean = dataBean;
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline: 8 dp at 480 dpi gives 8 * 3 = 24 px.
     */
    public static float convertDpToPixel(float dp, Context context){
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {
        final HeaderViewHolder holder;
        // Standard convertView reuse: a fresh header view stores its holder in the tag, and a
        // recycled one reads it back.
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.item_saved_search_section_header, parent, false);
            holder.text = convertView.findViewById(R.id.tv_section_header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        //set header text by section
        if (position < agentSize){
            // A position past both sections leaves the text as it was on the recycled view.
            holder.text.setText("Agent List");
        }else if (position < agentSize + propertySize){
            holder.text.setText("Property List");
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // StickyListHeaders groups consecutive rows with equal ids under one header, so 0 covers
        // all agents and 1 covers all properties; -1 only comes up past the counted range.
        if (position < agentSize){
            return 0;
        }else if (position < agentSize + propertySize ){
            return 1;
        }else{
            return -1;
        }
    }

    private class HeaderViewHolder {
        TextView text;
    }

    private int totalItems(){
        return this.agentSize + propertySize;
    }

    @Override
    public int getCount() {
        return totalItems();
    }

    @Override
    public Object getItem(int position) {
        // With 3 agents, position 4 returns the property at index 1.
        return position < agentSize ? dataBean.getAgent().get(position) : dataBean.getProperty().get(position - agentSize);
    }

    @Override
    public long getItemId(int position) {
        // Ids restart at zero in each section, so with 3 agents position 4 gets id 1, the same id
        // as the agent at position 1.
        if (position < agentSize){
            return position;
        }else if (position < agentSize + propertySize){
            return position - agentSize;
        }else{
            return position - agentSize - propertySize;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final VHAgentProperty holder;

        if (convertView == null) {

            //inflate the list view row
            convertView = inflater.inflate(R.layout.row_property_agent, parent, false);
            holder = new VHAgentProperty(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VHAgentProperty) convertView.getTag();
        }

        // This checks the live list sizes; when both lists are empty the row is returned without
        // being filled.
        if (dataBean.getAgent().size() + dataBean.getProperty().size() > 0){

            // Rows are recycled, so every visible field and the click listener are set again on
            // each call rather than once at inflate time.
            if (position < agentSize){

                holder.tvName.setText(dataBean.getAgent().get(position).getName());
                holder.tvEmail.setText(dataBean.getAgent().get(position).getEmail());

                // Loads as a bitmap so the custom target can wrap it in a RoundedBitmapDrawable
                // with 8 dp corners; the agent_user placeholder shows until the image loads.
                Glide.with(activity).load(dataBean.getAgent().get(position).getAgent_pic())
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.drawable.agent_user)
                        .into(new BitmapImageViewTarget(holder.imgAny) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                                circularBitmapDrawable.setCornerRadius(convertDpToPixel(8,activity));
                                holder.imgAny.setImageDrawable(circularBitmapDrawable);
                            }
                        });

                // Passes the whole agent object as a JSON string extra named agentData rather than
                // an id.
                holder.llAgentProp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String agentData = new Gson().toJson(dataBean.getAgent().get(position));
                        activity.startActivity(new Intent(activity, AgentDetailActivity.class).putExtra("agentData", agentData));
                    }
                });

            } else if (position < agentSize + propertySize ) {

                final PropertyBean propertyBean = dataBean.getProperty().get(position - agentSize);

                holder.tvName.setText(propertyBean.getLAddress());
                // The asking price is shown after a literal dollar sign, with no formatting of the
                // value.
                holder.tvEmail.setText("$" + propertyBean.getLAskingPrice());

                // With no image path, the load uses the transparent property placeholder instead
                // of the regular one, still through the same rounded target.
                if (!TextUtils.isEmpty(propertyBean.getPath())) {
                    Glide.with(activity).load(propertyBean.getPath())
                            .asBitmap()
                            .centerCrop()
                            .placeholder(R.drawable.placeholder_property)
                            .into(new BitmapImageViewTarget(holder.imgAny) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                                    circularBitmapDrawable.setCornerRadius(convertDpToPixel(8,activity));
                                    holder.imgAny.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                } else {
                    Glide.with(activity).load("")
                            .asBitmap()
                            .centerCrop()
                            .placeholder(R.drawable.placeholder_property_trans)
                            .into(new BitmapImageViewTarget(holder.imgAny) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                                    circularBitmapDrawable.setCornerRadius(convertDpToPixel(8,activity));
                                    holder.imgAny.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                }

                holder.llAgentProp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String propertyData = new Gson().toJson(propertyBean);
                        // The property goes to the detail screen as a JSON string under
                        // propertyData.
                        activity.startActivity(new Intent(activity, PropertyDetailActivity.class).putExtra("propertyData", propertyData));
                    }
                });

            }
        }
        return convertView;
    }

    /**
     * Holds the four row widgets so getView can reuse views it has already found; the same fields
     * serve both agent and property rows.
     */
    private class VHAgentProperty {

        INXTextView tvName, tvEmail;
        ImageView imgAny;
        LinearLayout llAgentProp;

        VHAgentProperty(View view) {
            tvEmail = view.findViewById(R.id.tv_agent_property_bottom);
            tvName = view.findViewById(R.id.tv_agent_property_top);
            imgAny = view.findViewById(R.id.iv_agent_property);
            llAgentProp = view.findViewById(R.id.ll_agent_property);
        }
    }
}
