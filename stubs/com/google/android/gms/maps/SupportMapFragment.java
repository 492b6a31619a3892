// Stand-in for the Google Maps SupportMapFragment: a support Fragment whose view is a plain
// FrameLayout, with a GoogleMap stand-in bound to it. No tiles are drawn.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout mapView = new FrameLayout(inflater.getContext());
        map = new GoogleMap(mapView);
        return mapView;
    }

    /** Hands the callback the map, posted on the main thread as the real fragment does. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // If onCreateView has not run by the time this runs, onMapReady gets null; the real
        // fragment waits until its map exists.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
