// Stand-in for the Google Maps SDK's UiSettings: which of the map's own controls are on.
package com.google.android.gms.maps;

/** The stand-in map draws neither control, so the settings change nothing. */
public final class UiSettings {

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
