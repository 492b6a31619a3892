/*
 * Mutable holder that DroidMapShape shares between its corner and marker lists; marker is replaced
 * with a new map Marker on every redraw.
 */
package com.dortaro.maparea.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * One point of a shape being measured: a corner, or the midpoint of an edge, with the marker that
 * shows it on the map.
 */
public class DragMarker {
    public LatLng point;
    public boolean ismidpoint;
    public Marker marker;
}
