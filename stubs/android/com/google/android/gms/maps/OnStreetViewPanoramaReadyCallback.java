// Stand-in for the Google Maps SDK's OnStreetViewPanoramaReadyCallback: receives the panorama of a StreetViewPanoramaFragment.
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
    void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
