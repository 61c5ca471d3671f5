package com.prinonix.model.response;

import java.util.List;

/**
 * Gson model for the available-agents reply. The rows travel between screens as JSON, selection
 * included.
 */
public class GetAvailableAgentsResp {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String name;
        /**
         * Set by the app when the row is picked, not sent by the server.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
