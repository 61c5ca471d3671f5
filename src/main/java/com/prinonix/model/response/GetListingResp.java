/*
 * Gson fills data with two lists, property and agent. Each AgentBean also implements
 * ICustomRenderer: its position comes from the lat and long strings, its cluster type is
 * PrefKey.AGENT, and getObject turns the agent back into JSON so it can be handed on as text.
 */
package com.prinonix.model.response;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.prinonix.ui.home.ICustomRenderer;
import com.prinonix.util.CommonMethods;
import com.prinonix.util.PrefKey;

import java.util.List;

/**
 * Gson model for the listing reply: the properties and agents inside the map bounds. AgentBean is
 * also the form every agent screen reads from the "agentData" extra.
 */
public class GetListingResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<PropertyBean> property;
        private List<AgentBean> agent;

        public List<PropertyBean> getProperty() {
            return property;
        }

        public List<AgentBean> getAgent() {
            return agent;
        }

        public static class AgentBean implements ICustomRenderer {

            private String id;
            private String name;
            private String email;
            private String contact_number;
            private String agent_pic;
            private String company_name;
            private String address;
            private String website;
            private String lat;
            /**
             * The JSON key long is a Java keyword, so the field is named longX and bound to that
             * key through SerializedName.
             */
            @SerializedName("long")
            private String longX;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getEmail() {
                return email;
            }

            public String getContact_number() {
                return contact_number;
            }

            public String getAgent_pic() {
                return agent_pic;
            }

            public String getCompany_name() {
                return company_name;
            }

            public String getAddress() {
                return address;
            }

            public String getWebsite() {
                return website;
            }

            public String getLat() {
                return lat;
            }

            public String getLongX() {
                return longX;
            }

            @Override
            public LatLng getPosition() {
                // Parses the two coordinate strings with CommonMethods.parseDouble, so lat "40.7"
                // and long "-74.0" give the position (40.7, -74.0). A missing or malformed value
                // yields whatever that helper returns for it.
                return new LatLng(CommonMethods.parseDouble(getLat()),CommonMethods.parseDouble(getLongX()));
            }

            @Override
            public int getClusterType() {
                // Every agent reports the same cluster type, which tells it apart from other
                // ICustomRenderer items.
                return PrefKey.AGENT;
            }

            /**
             * Agents are drawn with the car icon, not a background.
             */
            @Override
            public int getItemBackground() {
                return 0;
            }

            @Override
            public String getTitle() {
                return "agent";
            }

            @Override
            public String getObject() {
                // Writes the whole bean with a new Gson, and longX goes out under the key long.
                // The string therefore reads back into this class, or into any subclass from
                // another reply, with the same fields.
                return new Gson().toJson(this);
            }
        }
    }
}
