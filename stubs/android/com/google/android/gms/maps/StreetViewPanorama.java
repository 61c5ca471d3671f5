// Stand-in for the Google Maps SDK's StreetViewPanorama: keeps the position and camera it is given.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

/** Shows where it stands and looks as text in its fragment's view. */
public class StreetViewPanorama {

    private StreetViewPanoramaCamera camera = new StreetViewPanoramaCamera(0f, 0f, 0f);
    private LatLng position;
    private int radius;
    private TextView view;

    StreetViewPanorama() {
    }

    void setView(TextView view) {
        this.view = view;
        show();
    }

    public StreetViewPanoramaCamera getPanoramaCamera() {
        return camera;
    }

    public void animateTo(StreetViewPanoramaCamera camera, long duration) {
        this.camera = camera;
        show();
    }

    /** Stands at the position (the real SDK looks for a panorama within radius metres of it). */
    public void setPosition(LatLng position, int radius) {
        this.position = position;
        this.radius = radius;
        show();
    }

    /** The text view has no street names, navigation or zoom gestures to switch. */
    public void setStreetNamesEnabled(boolean enabled) {
    }

    public void setUserNavigationEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    private void show() {
        if (view == null) return;
        view.setText(position == null ? "Street View"
                : "Street View\n" + position.latitude + ", " + position.longitude + " (within " + radius + " m)\n"
                + "bearing " + camera.bearing + ", tilt " + camera.tilt + ", zoom " + camera.zoom);
    }
}
