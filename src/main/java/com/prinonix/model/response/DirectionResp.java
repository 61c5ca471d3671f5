/*
 * Gson fills routes from the reply by field name, so each field has to keep the JSON key it reads
 * (routes, overview_polyline, points).
 */
package com.prinonix.model.response;

import java.util.List;

/**
 * Gson model for the Google Directions reply: each route's encoded overview line.
 */
public class DirectionResp {

    /**
     * Stays null when the reply has no routes key, because Gson leaves absent fields unset.
     */
    private List<RoutesBean> routes;

    public List<RoutesBean> getRoutes() {
        return routes;
    }

    public static class RoutesBean {

        private OverviewPolylineBean overview_polyline;

        public OverviewPolylineBean getOverview_polyline() {
            return overview_polyline;
        }

        public static class OverviewPolylineBean {

            private String points;

            public String getPoints() {
                return points;
            }
        }
    }
}
