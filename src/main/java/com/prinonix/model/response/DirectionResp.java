package com.prinonix.model.response;

import java.util.List;

/**
 * Gson model for the Google Directions reply: each route's encoded overview line and its legs'
 * distance and duration.
 */
public class DirectionResp {

    private List<RoutesBean> routes;

    public List<RoutesBean> getRoutes() {
        return routes;
    }

    public static class RoutesBean {

        private OverviewPolylineBean overview_polyline;
        private List<LegsBean> legs;

        public OverviewPolylineBean getOverview_polyline() {
            return overview_polyline;
        }

        public List<LegsBean> getLegs() {
            return legs;
        }

        public static class OverviewPolylineBean {

            private String points;

            public String getPoints() {
                return points;
            }
        }

        public static class LegsBean {

            private TextValueBean distance;
            private TextValueBean duration;

            public TextValueBean getDistance() {
                return distance;
            }

            public TextValueBean getDuration() {
                return duration;
            }

            /**
             * Distance (metres) and duration (seconds) share this shape: a display text and a
             * number.
             */
            public static class TextValueBean {

                private String text;
                private int value;

                public String getText() {
                    return text;
                }

                public int getValue() {
                    return value;
                }
            }
        }
    }
}
