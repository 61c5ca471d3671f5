// Stand-in for the Google Maps SDK's VisibleRegion: the four corners of the map view and the bounds holding them.
package com.google.android.gms.maps.model;

/** Holds only the far-left corner and the bounds, the parts that are read. */
public final class VisibleRegion {

    public final LatLng farLeft;
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLng farLeft, LatLngBounds latLngBounds) {
        this.farLeft = farLeft;
        this.latLngBounds = latLngBounds;
    }
}
