// Stand-in for the Google Maps SDK's Marker: a marker on a GoogleMap, keeping its options, tag and info-window state.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/** Equality is identity, as the clustering code keys maps by markers whose positions change. */
public final class Marker {

    private final GoogleMap map;
    private final MarkerOptions options;
    private Object tag;

    /** Made by {@link GoogleMap#addMarker}; {@code options} is the map's own copy. */
    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setPosition(LatLng position) {
        options.position(position);
        map.update(this);
    }

    public String getTitle() {
        return options.getTitle();
    }

    public void setTitle(String title) {
        options.title(title);
        map.update(this);
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public void setSnippet(String snippet) {
        options.snippet(snippet);
        map.update(this);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this, true);
    }

    public void hideInfoWindow() {
        map.showInfoWindow(this, false);
    }

    public boolean isInfoWindowShown() {
        return map.isInfoWindowShown(this);
    }

    public void remove() {
        map.remove(this);
    }
}
