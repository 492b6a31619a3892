// Stand-in for the Google Maps Polygon: its points, kept in its map's list of polygons.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final List<Polygon> map;
    private List<LatLng> points;

    public Polygon(List<Polygon> map, List<LatLng> points) {
        this.map = map;
        this.points = new ArrayList<>(points);
    }

    /**
     * Returns the live list, so edits change this polygon, while Google Maps returns a copy.
     */
    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public void remove() {
        map.remove(this);
    }
}
