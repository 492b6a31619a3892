// Stand-in for the Google Maps GoogleMap: no tiles are drawn, but it keeps the camera, the map
// type and the shapes and markers added (until clear() or remove()) so that what is drawn can be
// read. Its view hands a tap on to the marker-click listener when a marker lies within a few
// pixels of it, else to the map-click listener; a drag pans the camera while scrolling is enabled.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;
    /** How far, in pixels, a tap may lie from a marker and still hit it. */
    private static final int MARKER_TOUCH_RADIUS = 24;
    private static final int TAP_SLOP = 8;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private int mapType = MAP_TYPE_NORMAL;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private float downX, downY, lastX, lastY;

    GoogleMap(View view) {
        this.view = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Only single-pointer drags and taps are read; pinch zoom, fling, rotation and tilt, which the
     * real map handles, never happen here.
     */
    private void onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = lastX = event.getX();
            downY = lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (uiSettings.isScrollGesturesEnabled()) {
                Point centre = new Point(Math.round(view.getWidth() / 2f - (event.getX() - lastX)),
                        Math.round(view.getHeight() / 2f - (event.getY() - lastY)));
                camera = new CameraPosition(getProjection().fromScreenLocation(centre), camera.zoom);
            }
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - downX) <= TAP_SLOP && Math.abs(event.getY() - downY) <= TAP_SLOP) {
            onTap(Math.round(event.getX()), Math.round(event.getY()));
        }
    }

    private void onTap(int x, int y) {
        Projection projection = getProjection();
        Marker nearest = null;
        double best = MARKER_TOUCH_RADIUS;
        for (Marker marker : markers) {
            Point p = projection.toScreenLocation(marker.getPosition());
            double d = Math.hypot(p.x - x, p.y - y);
            if (d <= best) {
                best = d;
                nearest = marker;
            }
        }
        if (nearest != null) {
            if (markerClickListener != null) {
                // The return value is ignored; on false or with no listener, the real map centres
                // on the marker and opens its info window.
                markerClickListener.onMarkerClick(nearest);
            }
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
        }
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        // Zoom is capped only at the top; the real map also raises it to its minimum zoom level.
        camera = new CameraPosition(update.target != null ? update.target : camera.target,
                update.zoom != null ? Math.min(update.zoom, getMaxZoomLevel()) : camera.zoom);
    }

    /** Applied at once: the stand-in has no animation. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public float getMaxZoomLevel() {
        // Fixed at 21 here; the real maximum depends on camera position and map type.
        return 21f;
    }

    public Projection getProjection() {
        return new Projection(camera, view);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * No location permission is checked here, whereas the real call throws SecurityException
     * without it.
     */
    public void setMyLocationEnabled(boolean enabled) {
        // The stand-in draws no location dot.
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void clear() {
        polygons.clear();
        polylines.clear();
        markers.clear();
    }

    public Polygon addPolygon(PolygonOptions options) {
        // Only the points are kept; styling in the options is dropped.
        Polygon polygon = new Polygon(polygons, options.getPoints());
        polygons.add(polygon);
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, options.getPoints());
        polylines.add(polyline);
        return polyline;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options.getPosition(), options.getIcon());
        markers.add(marker);
        return marker;
    }

    /** What is drawn now, for a reader in place of the screen. */
    public List<Polygon> getPolygons() {
        // The live list is returned, so changing it changes what the map holds; the real map has
        // no such getters.
        return polygons;
    }

    public List<Polyline> getPolylines() {
        return polylines;
    }

    public List<Marker> getMarkers() {
        return markers;
    }
}
