// Stand-in for the Google Maps SDK's Projection: maps positions to the map view's pixels and back (Web Mercator).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * An immutable snapshot of the camera and view size (the clustering code reads it on worker
 * threads). The world is 256 dp wide at zoom 0 and doubles with each zoom level; the camera target
 * is the centre of the view.
 */
public final class Projection {

    private final double centreX;
    private final double centreY;
    /** Pixels per world width. */
    private final double scale;
    private final int width;
    private final int height;
    private final VisibleRegion visibleRegion;

    Projection(CameraPosition camera, int width, int height, float density) {
        centreX = x(camera.target.longitude);
        centreY = y(camera.target.latitude);
        scale = 256.0 * density * Math.pow(2.0, camera.zoom);
        this.width = width;
        this.height = height;
        LatLng farLeft = at(0, 0);
        LatLng farRight = at(width, 0);
        LatLng nearLeft = at(0, height);
        LatLngBounds bounds;
        if (width >= scale) {
            // The view shows the whole world's width.
            bounds = new LatLngBounds(new LatLng(nearLeft.latitude, -180.0), new LatLng(farLeft.latitude, 179.999999));
        } else {
            bounds = new LatLngBounds(nearLeft, farRight);
        }
        visibleRegion = new VisibleRegion(farLeft, bounds);
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }

    public Point toScreenLocation(LatLng location) {
        double dx = x(location.longitude) - centreX;
        dx -= Math.floor(dx + 0.5);
        return new Point((int) Math.round(width / 2.0 + dx * scale),
                (int) Math.round(height / 2.0 + (y(location.latitude) - centreY) * scale));
    }

    LatLng at(double px, double py) {
        return new LatLng(latitude(centreY + (py - height / 2.0) / scale),
                (centreX + (px - width / 2.0) / scale) * 360.0 - 180.0);
    }

    /** World x in [0, 1) of a longitude. */
    static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** World y of a latitude: 0 at the top, 1 at the bottom of the Mercator square. */
    static double y(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
