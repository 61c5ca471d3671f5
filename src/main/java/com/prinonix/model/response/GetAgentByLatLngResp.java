/*
 * Gson reads a status and a data object that wraps the agent list, so callers reach the agents
 * through getData().getAgent(). Each agent gives its id, name and picture.
 */
package com.prinonix.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the agents-near-a-position reply used to start a chat.
 */
public class GetAgentByLatLngResp {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<AgentBean> agent;

        public List<AgentBean> getAgent() {
            return agent;
        }

        public static class AgentBean {

            private String id;
            private String name;
            /**
             * SerializedName binds the JSON key agent_pic to this camel-case field, so renaming
             * the field does not change which key Gson reads.
             */
            @SerializedName("agent_pic")
            private String agentPic;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAgentPic() {
                return agentPic;
            }
        }
    }
}
