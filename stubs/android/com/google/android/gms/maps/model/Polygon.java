// Stand-in for the Google Maps SDK's Polygon: a filled area drawn on a GoogleMap.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Polygon {

    private final GoogleMap map;

    /** Made by {@link GoogleMap#addPolygon}, which keeps the options. */
    public Polygon(GoogleMap map) {
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }
}
