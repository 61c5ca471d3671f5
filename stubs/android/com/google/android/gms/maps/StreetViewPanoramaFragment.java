// Stand-in for the Google Maps SDK's StreetViewPanoramaFragment: a platform Fragment holding a StreetViewPanorama.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class StreetViewPanoramaFragment extends Fragment {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final StreetViewPanorama panorama = new StreetViewPanorama();

    public StreetViewPanoramaFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xff37474f);
        view.setTextColor(Color.WHITE);
        panorama.setView(view);
        return view;
    }

    /** Hands the panorama to the callback on the main looper. */
    public void getStreetViewPanoramaAsync(final OnStreetViewPanoramaReadyCallback callback) {
        // Posts the panorama at once, even before onCreateView has made its view; the SDK calls
        // back only when the panorama is ready to be used.
        mainHandler.post(() -> callback.onStreetViewPanoramaReady(panorama));
    }
}
