// Stand-in for the Google Maps SDK's Polyline: a line drawn on a GoogleMap.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Polyline {

    private final GoogleMap map;

    /** Made by {@link GoogleMap#addPolyline}, which keeps the options. */
    public Polyline(GoogleMap map) {
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }
}
