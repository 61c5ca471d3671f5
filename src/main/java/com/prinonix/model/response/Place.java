/*
 * Gson reads the predictions list. Each prediction carries its description text and a place_id,
 * the key used for a Place Details request.
 */
package com.prinonix.model.response;

import java.util.List;

/**
 * Gson model for the Google Places autocomplete reply.
 */
public class Place {

    private List<PredictionsBean> predictions;

    public List<PredictionsBean> getPredictions() {
        return predictions;
    }

    public static class PredictionsBean {

        private String description;
        private String place_id;

        public String getDescription() {
            return description;
        }

        public String getPlace_id() {
            return place_id;
        }
    }
}
