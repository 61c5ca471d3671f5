/*
 * The position sits at result, then geometry, then location. Any level missing from the JSON makes
 * its getter return null, so callers have to check each step.
 */
package com.prinonix.model.response;

/**
 * Gson model for the Google Place Details reply; only the place's position is read.
 */
public class PlaceIdResp {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private GeometryBean geometry;

        public GeometryBean getGeometry() {
            return geometry;
        }

        public static class GeometryBean {

            private LocationBean location;

            public LocationBean getLocation() {
                return location;
            }

            public static class LocationBean {

                /**
                 * Primitive doubles, so a location object without lat or lng reads as 0.0 rather
                 * than null.
                 */
                private double lat;
                private double lng;

                public double getLat() {
                    return lat;
                }

                public double getLng() {
                    return lng;
                }
            }
        }
    }
}
