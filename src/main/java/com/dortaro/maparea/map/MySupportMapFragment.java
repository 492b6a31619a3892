/*
 * Returns the map's view wrapped in a MapWrapperLayout, so touches reach a drag listener before
 * the map. The listener can be set before or after the view exists: it is kept in a field and
 * applied in onCreateView, and it is also pushed to the wrapper when one already exists.
 */
package com.dortaro.maparea.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * The map fragment, with its view wrapped so that touches reach the drag listener first.
 */
public class MySupportMapFragment extends SupportMapFragment {
    private MapWrapperLayout mapWrapperLayout;
    private MapWrapperLayout.OnDragListener onDragListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        // A new wrapper is made each time the view is created, so the stored listener is set on it
        // again.
        mapWrapperLayout = new MapWrapperLayout(inflater.getContext());
        mapWrapperLayout.addView(mapView);
        mapWrapperLayout.setOnDragListener(onDragListener);
        return mapWrapperLayout;
    }

    public void setOnDragListener(MapWrapperLayout.OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
        // Before onCreateView there is no wrapper yet; the field alone carries the listener until
        // then.
        if (mapWrapperLayout != null) {
            mapWrapperLayout.setOnDragListener(onDragListener);
        }
    }
}
