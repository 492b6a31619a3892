/*
 * Gives tests a user's-eye handle on the map screen, which is built, started and resumed at field
 * construction. The constructor waits for the map fragment's asynchronous map, points the camera
 * at (0, 0) at zoom 17 and drops the queued permission request, so every later helper works on a
 * live map and an empty start queue. tap, drag, click and menu each drive the main looper
 * afterwards, so what they trigger has run before the test reads the screen back through text,
 * shownValue or at. seed and database reach the stored measures without the screen, before one is
 * built.
 */
package com.dortaro.maparea;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dortaro.maparea.activity.DroidMapsActivity;
import com.dortaro.maparea.dbhelper.DroidAssetsDataBaseHelper;
import com.dortaro.maparea.map.DragMarker;
import com.dortaro.maparea.map.DroidMeasureData;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the map screen as a user does: touches on the map, toolbar items, results of the screens
 * it opens. The map looks at (0, 0) at zoom 17, where a pixel is about 1.19 m.
 */
public class MapScreen {
    /** Meters per screen pixel at the equator at zoom 17, on the app's mean Earth radius. */
    static final double METERS_PER_PIXEL = 2 * Math.PI * 6371009 / (256 << 17);
    /**
     * Built at field initialisation, so the activity already exists when the constructor body
     * runs.
     */
    final ActivityController<DroidMapsActivity> controller = Robolectric.buildActivity(DroidMapsActivity.class).setup();
    final DroidMapsActivity activity = controller.get();
    /**
     * Assigned only from the getMapAsync callback in the constructor; null until that callback has
     * run.
     */
    GoogleMap map;
    final View mapView;

    MapScreen() {
        // Lets the activity's posted start-up work run before the fragment is looked up.
        idle(300);
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
        // The callback is posted rather than run at once, so map stays null until the looper is
        // idled below.
        fragment.getMapAsync(googleMap -> map = googleMap);
        // Runs the posted callback; without it the moveCamera call below would hit a null map.
        idle(0);
        mapView = fragment.getView();
        // Every pixel coordinate the tests use rests on this fixed camera and zoom.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 17));
        // Leaves later start-queue checks and answer() seeing only activities started by the test
        // itself.
        shadowOf(activity).clearNextStartedActivities(); // the location permission request
    }

    /**
     * Advances the main looper's clock by millis and runs everything due by then; 0 runs only what
     * is already due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Down time and event time are the same instant, and metaState is 0, so no modifier keys are
     * held.
     */
    void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        idle(500);
    }

    /**
     * One MOVE jumps straight to the end point, with no steps in between; the 500 ms wait lets the
     * screen handle the drop.
     */
    void drag(int x1, int y1, int x2, int y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        touch(MotionEvent.ACTION_MOVE, x2, y2);
        touch(MotionEvent.ACTION_UP, x2, y2);
        idle(500);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle(300);
    }

    Toolbar toolbar() {
        return (Toolbar) activity.findViewById(R.id.toolbar);
    }

    /**
     * Runs a toolbar menu item as if it had been chosen; the flags value 0 asks for no special
     * handling.
     */
    void menu(int id) {
        toolbar().getMenu().performIdentifierAction(id, 0);
        idle(300);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The number in "Area: N unit" or "Distance: N unit". */
    double shownValue() {
        // Takes the second space-separated word, so "Area: 1.2345 ha" gives 1.2345; a text with
        // fewer than two words throws.
        return Double.parseDouble(text(R.id.tv_area_display).split(" ")[1]);
    }

    LatLng at(int x, int y) {
        // Maps a screen pixel back to a map position through the current camera, e.g. to learn
        // where a dragged marker landed.
        return map.getProjection().fromScreenLocation(new Point(x, y));
    }

    /** Hands the screen the result of the activity it started last. */
    Intent answer(int resultCode, Intent data) {
        // Removes the intent from the start queue, so a second call sees the activity started
        // after it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(started, resultCode, data);
        idle(300);
        return started;
    }

    /** Saves a measure as the map screen does: its row, then its points with midpoints. */
    public static int seed(String name, int type, double units, LatLng... corners) throws Exception {
        // Needs no screen: it writes straight to the app's database and can run before a MapScreen
        // exists.
        DroidAssetsDataBaseHelper db = database();
        DroidMeasureData data = new DroidMeasureData();
        data.setMeasurename(name);
        data.setMeasuretype(type);
        // Stored as text, so 12345.0 is written as "12345.0".
        data.setUnits("" + units);
        data.setZoomlevel("17.0");
        db.addMeasureData(data);
        int id = db.getLastMeasureid();
        ArrayList<DragMarker> points = new ArrayList<>();
        // Corners and midpoints alternate, so corner i sits at index 2i: four corners give eight
        // points, with the third corner at index 4.
        for (int i = 0; i < corners.length; i++) {
            points.add(marker(corners[i], false));
            // The modulo wraps the last corner round to the first, closing the ring; with two
            // corners both midpoints fall at the same place.
            LatLng next = corners[(i + 1) % corners.length];
            points.add(marker(new LatLng((corners[i].latitude + next.latitude) / 2, (corners[i].longitude + next.longitude) / 2), true));
        }
        db.addPolygonData(points, id);
        db.close();
        return id;
    }

    static DroidAssetsDataBaseHelper database() throws Exception {
        // A new helper on each call; seed closes the one it uses.
        return new DroidAssetsDataBaseHelper(RuntimeEnvironment.getApplication());
    }

    static DragMarker marker(LatLng point, boolean midpoint) {
        DragMarker marker = new DragMarker();
        marker.point = point;
        marker.ismidpoint = midpoint;
        return marker;
    }
}
