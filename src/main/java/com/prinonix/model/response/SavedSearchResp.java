package com.prinonix.model.response;

/**
 * A saved search as SavedSearchAdapter lists it: the name of the searched place.
 */
public class SavedSearchResp {

    public static class PlaceData {

        private String placeName;

        public String getPlaceName() {
            return placeName;
        }
    }
}
