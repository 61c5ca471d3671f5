package com.prinonix.model.response;

import java.util.List;

/**
 * Gson model for the Google Places nearby-search reply, used for schools and for any nearby place.
 */
public class GetNearBySchoolsResp {

    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {

        private String name;
        private String vicinity;
        private double rating;
        /**
         * Same shape as a place's geometry in the Place Details reply.
         */
        private PlaceIdResp.ResultBean.GeometryBean geometry;

        public String getName() {
            return name;
        }

        public String getVicinity() {
            return vicinity;
        }

        public double getRating() {
            return rating;
        }

        public PlaceIdResp.ResultBean.GeometryBean getGeometry() {
            return geometry;
        }
    }
}
