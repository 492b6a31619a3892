/*
 * Keeps the editable shape as an ordered list of corners and rebuilds everything drawn from it.
 * Each redraw removes the old markers and polygon or polyline, derives a midpoint for every edge,
 * adds fresh map objects and then tells the RefreshListener. Touches arrive as down, move and up
 * for drags and as downEvent for taps. Marker hit tests work in screen pixels through the map
 * projection, while stored points are LatLngs. corners is the source of truth; markers is rebuilt
 * on each redraw with new midpoint objects, so a midpoint outlives a redraw only once dragging
 * makes it a corner.
 */
package com.dortaro.maparea.map;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;

import com.dortaro.maparea.R;
import com.dortaro.maparea.floatbutton.RefreshListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The measuring tool shared by DroidMapArea (a closed ring) and DroidMapDistance (an open line):
 * corners added by taps, a midpoint marker on each edge, markers dragged by touch, a corner
 * selected and deleted. Every change is drawn and reported to the RefreshListener.
 */
public abstract class DroidMapShape {
    /**
     * Mean Earth radius in meters.
     */
    static final double EARTH_RADIUS = 6371009;
    /**
     * Touch radius around a marker, in dp; findMarker scales it by display density, so 24 dp is 72
     * pixels at density 3.
     */
    private static final int TOUCH_RADIUS_DP = 24;

    private final GoogleMap map;
    private final Context context;
    private final RefreshListener refreshListener;
    /**
     * True for an area: the ring gets a closing edge, its midpoint, and a filled polygon instead
     * of a polyline.
     */
    private final boolean closed;
    /**
     * Corners needed before getPointCount reports the shape as ready to save.
     */
    private final int minCorners;
    /**
     * List order is drawing and ring order, so where a corner is inserted decides which corners it
     * joins.
     */
    private final ArrayList<DragMarker> corners = new ArrayList<>();
    /**
     * Every marker in ring order: corner, midpoint, corner, ...
     */
    private ArrayList<DragMarker> markers = new ArrayList<>();
    /**
     * The selected corner, drawn with the selected icon and removed by deleteMarkerByUser;
     * setMarkerSelected only searches corners, so it is never a midpoint.
     */
    private DragMarker selected;
    /**
     * The marker under the finger from down to up, or null; move does nothing while it is null.
     */
    private DragMarker dragging;
    /**
     * Only one of polygon and polyline is set, depending on closed, and each redraw removes the
     * old one before adding the next.
     */
    private Polygon polygon;
    private Polyline polyline;

    DroidMapShape(GoogleMap map, Context context, RefreshListener refreshListener, boolean closed, int minCorners) {
        this.map = map;
        this.context = context;
        this.refreshListener = refreshListener;
        this.closed = closed;
        this.minCorners = minCorners;
    }

    /**
     * A confirmed single tap: adds a corner there, unless a marker was tapped.
     */
    public void downEvent(MotionEvent e) {
        // A tap near an existing marker adds nothing, so tapping a corner to select it does not
        // drop a new corner on top of it.
        if (findMarker(e) == null) {
            DragMarker corner = new DragMarker();
            corner.point = toLatLng(e);
            // New corners are appended, so in an area the newest corner joins back to the first
            // one.
            corners.add(corner);
            redraw();
        }
    }

    /**
     * A touch on a marker starts dragging it, and the map stops panning meanwhile.
     */
    public void down(MotionEvent e) {
        // A touch away from every marker leaves dragging null, and the map keeps panning.
        dragging = findMarker(e);
        if (dragging != null) {
            // Panning is switched off so the finger moves the marker instead of the map; up
            // switches it back on.
            map.getUiSettings().setScrollGesturesEnabled(false);
        }
    }

    /**
     * Moves the dragged marker; a dragged midpoint becomes a corner of its edge.
     */
    public void move(MotionEvent e) {
        if (dragging == null) {
            return;
        }
        // In markers a midpoint comes right after the corner that starts its edge, so that
        // corner's index in corners plus one is where the new corner belongs. Example: corners A,
        // B, C give markers A, m, B, m, C, m; dragging the m after B inserts it between B and C,
        // and the m after C is appended, which lies between C and A on the ring. Clearing the flag
        // makes later moves skip this step.
        if (dragging.ismidpoint) {
            dragging.ismidpoint = false;
            corners.add(corners.indexOf(markers.get(markers.indexOf(dragging) - 1)) + 1, dragging);
        }
        // The dragged object is now a corner itself, so setting its point reshapes the shape
        // directly.
        dragging.point = toLatLng(e);
        // redraw builds new markers, but the dragged DragMarker stays in corners and is reused, so
        // dragging still refers to it and the drag goes on across redraws.
        redraw();
    }

    /**
     * Ends a drag and lets the map pan again.
     */
    public void up() {
        // Runs on every up, whether or not a drag was in progress, so panning is switched back on
        // each time.
        dragging = null;
        map.getUiSettings().setScrollGesturesEnabled(true);
    }

    /**
     * Selects the tapped corner, or clears the selection (null, false).
     */
    public void setMarkerSelected(Marker marker, boolean isSelected) {
        // Cleared first, so a null marker, a midpoint's marker or isSelected false leaves nothing
        // selected.
        selected = null;
        for (DragMarker corner : corners) {
            // Compared by reference with the Marker objects made by the last redraw.
            if (isSelected && corner.marker == marker) {
                selected = corner;
            }
        }
        // Redrawn so the selected corner gets its icon; this also removes the Marker passed in and
        // replaces it with a new one.
        redraw();
    }

    /**
     * Removes the selected corner; false when none is selected.
     */
    public boolean deleteMarkerByUser() {
        if (selected == null) {
            return false;
        }
        // Removing a corner also drops its two midpoints at the redraw, and its two neighbours
        // become joined by one new edge with its own midpoint.
        corners.remove(selected);
        selected = null;
        redraw();
        return true;
    }

    /**
     * True when there are enough corners to save: three for an area, two for a distance.
     */
    public boolean getPointCount() {
        // minCorners is 3 from DroidMapArea and 2 from DroidMapDistance.
        return corners.size() >= minCorners;
    }

    /**
     * The length in meters, of the closed ring for an area.
     */
    public double computePerimeter() {
        // Sums the segments between consecutive corners. Example: three corners 100 m apart in a
        // triangle give 200 m open and 300 m closed.
        double length = 0;
        for (int i = 1; i < corners.size(); i++) {
            length += distance(corners.get(i - 1).point, corners.get(i).point);
        }
        // Two corners get no closing edge, since it would go back over the one segment.
        if (closed && corners.size() > 2) {
            length += distance(corners.get(corners.size() - 1).point, corners.get(0).point);
        }
        return length;
    }

    public abstract double computeArea();

    /**
     * Every marker in ring order, midpoints flagged, as the database stores them.
     */
    public ArrayList<DragMarker> getDragMaker() {
        // A new list, but the DragMarkers in it are shared with this shape, so changing one
        // changes the shape's corners. It is empty before the first redraw.
        return new ArrayList<>(markers);
    }

    /**
     * Takes back a list from getDragMaker (its corners) and draws it for editing.
     */
    public void setEditData(ArrayList<DragMarker> points) {
        // Midpoints in the list are dropped because redraw derives them again; the corners keep
        // the given order and become this shape's own objects.
        corners.clear();
        for (DragMarker point : points) {
            if (!point.ismidpoint) {
                corners.add(point);
            }
        }
        redraw();
    }

    /**
     * Corner positions in ring order, used for drawing and for area.
     */
    List<LatLng> cornerPoints() {
        List<LatLng> points = new ArrayList<>();
        for (DragMarker corner : corners) {
            points.add(corner.point);
        }
        return points;
    }

    private void redraw() {
        // Everything drawn before is removed first, so each shape has exactly one set of objects
        // on the map.
        for (DragMarker marker : markers) {
            marker.marker.remove();
        }
        if (polygon != null) {
            polygon.remove();
        }
        if (polyline != null) {
            polyline.remove();
        }
        markers = new ArrayList<>();
        // Edges that get a midpoint: n for a closed ring of three or more corners, otherwise n -
        // 1. Example: 3 closed corners give 3 edges and 6 markers; 3 open corners give 2 edges and
        // 5; one corner gives none, and zero corners give -1, so the loop adds nothing.
        int edges = closed && corners.size() > 2 ? corners.size() : corners.size() - 1;
        for (int i = 0; i < corners.size(); i++) {
            markers.add(corners.get(i));
            if (i < edges) {
                DragMarker midpoint = new DragMarker();
                midpoint.ismidpoint = true;
                // The modulo turns the last corner's edge back to corner 0; that edge is reached
                // only when the ring is closed.
                LatLng a = corners.get(i).point, b = corners.get((i + 1) % corners.size()).point;
                // A plain average of latitude and longitude; example (0,0) and (10,20) give
                // (5,10).
                midpoint.point = new LatLng((a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2);
                markers.add(midpoint);
            }
        }
        for (DragMarker marker : markers) {
            // The midpoint icon is checked first; corners get the selected icon when they are the
            // selection and the plain corner icon otherwise.
            int icon = marker.ismidpoint ? R.drawable.ic_marker_midpoint
                    : marker == selected ? R.drawable.ic_marker_selected : R.drawable.ic_marker_corner;
            marker.marker = map.addMarker(new MarkerOptions().position(marker.point)
                    .icon(BitmapDescriptorFactory.fromResource(icon)));
        }
        int strokeColor = context.getResources().getColor(R.color.stroke_color);
        // The polygon or polyline is drawn whatever the corner count, even with none.
        if (closed) {
            polygon = map.addPolygon(new PolygonOptions().addAll(cornerPoints()).strokeWidth(4)
                    .strokeColor(strokeColor).fillColor(context.getResources().getColor(R.color.fill_color)));
        } else {
            polyline = map.addPolyline(new PolylineOptions().addAll(cornerPoints()).width(4).color(strokeColor));
        }
        // Called last, once corners and markers agree, so the listener can read computeArea or
        // computePerimeter.
        refreshListener.displayArea();
    }

    private LatLng toLatLng(MotionEvent e) {
        // The touch is rounded to whole screen pixels before being projected back onto the map.
        return map.getProjection().fromScreenLocation(new Point(Math.round(e.getX()), Math.round(e.getY())));
    }

    /**
     * The marker nearest to the touch within a finger's reach, or null.
     */
    private DragMarker findMarker(MotionEvent e) {
        DragMarker nearest = null;
        // The search starts at the touch radius, so only markers inside it qualify, and each
        // closer match narrows it, leaving the nearest. Because of <=, the later marker in ring
        // order wins a tie.
        double best = TOUCH_RADIUS_DP * context.getResources().getDisplayMetrics().density;
        for (DragMarker marker : markers) {
            Point p = map.getProjection().toScreenLocation(marker.point);
            double d = Math.hypot(p.x - e.getX(), p.y - e.getY());
            if (d <= best) {
                best = d;
                nearest = marker;
            }
        }
        return nearest;
    }

    /**
     * Great-circle distance in meters.
     */
    static double distance(LatLng a, LatLng b) {
        // Haversine form: h is the squared half-chord, and min(1, ...) keeps asin in its domain
        // when rounding pushes h just above 1 near antipodal points. Example: one degree of
        // longitude on the equator gives about 111195 m.
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double sinLat = Math.sin((lat2 - lat1) / 2), sinLng = Math.sin(Math.toRadians(b.longitude - a.longitude) / 2);
        double h = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLng * sinLng;
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /**
     * Area in square meters of a ring of great-circle edges: the sum of the signed spherical
     * excesses of the triangles each edge makes with the north pole.
     */
    static double area(List<LatLng> ring) {
        // Fewer than three points enclose nothing.
        if (ring.size() < 3) {
            return 0;
        }
        double total = 0;
        // prev starts at the last point, so the first step covers the closing edge.
        LatLng prev = ring.get(ring.size() - 1);
        for (LatLng point : ring) {
            // t is the product of the tangents of half the colatitudes at the edge's two ends.
            double t = Math.tan((Math.PI / 2 - Math.toRadians(prev.latitude)) / 2)
                    * Math.tan((Math.PI / 2 - Math.toRadians(point.latitude)) / 2);
            double dLng = Math.toRadians(point.longitude - prev.longitude);
            // Adds this edge's signed pole-triangle excess; the parts outside the ring cancel
            // across edges, and the sign depends on the direction of travel.
            total += 2 * Math.atan2(t * Math.sin(dLng), 1 + t * Math.cos(dLng));
            prev = point;
        }
        // The absolute value removes the dependence on winding direction, and R squared turns
        // steradians into square meters. Example: a one-degree square at the equator comes to
        // roughly 1.24e10 square meters.
        return Math.abs(total) * EARTH_RADIUS * EARTH_RADIUS;
    }
}
