/*
 * Exercises measures saved in the database as the map screen and its sub-screens handle them.
 * Before each test, two measures are written through MapScreen.seed: a square area around the
 * camera target and a two-point distance far off to the north-east. Tests tap inside the square at
 * a fixed pixel to select it, then work through the toolbar and dialogs. Where another screen is
 * involved, the test builds that activity from the intent the map screen queued, uses it, and
 * feeds its result back with MapScreen.answer. Outcomes are read back from the screen, from the
 * map's shapes and from the stored rows.
 */
package com.dortaro.maparea;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortaro.maparea.activity.DroidSaveMeasureActivity;
import com.dortaro.maparea.activity.DroidSavedMeasureListActivity;
import com.dortaro.maparea.utils.PreferenceManager;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.dortaro.maparea.MapScreen.database;
import static com.dortaro.maparea.MapScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Saved measures: listed, selected on the map, reshaped, renamed, deleted, hidden and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedMeasureTest {
    private static final double D = 0.0005; // about 56 m, 47 pixels on the map screen
    /**
     * Measure ids returned by seed, used to read back the rows that each test changes.
     */
    private int field, fence;

    @Before
    public void saveTwoMeasures() throws Exception {
        // Type 1 is shown as an area, at 12345 m²; its corners sit D on each side of (0, 0), so
        // the square spans about 94 pixels round the camera target.
        field = MapScreen.seed("North field", 1, 12345.0,
                new LatLng(-D, -D), new LatLng(-D, D), new LatLng(D, D), new LatLng(D, -D));
        // Type 2 is shown as a distance of 250 m; at 0.004 degrees it lies about 373 pixels from
        // the target, clear of the square.
        fence = MapScreen.seed("Fence", 2, 250.0, new LatLng(0.004, 0.004), new LatLng(0.004, 0.005));
    }

    @Test
    public void listShowsSearchesAndPicksAMeasureThatTheMapThenShows() {
        PreferenceManager.setUnitTypeArea("square meter");
        KeyClass.measurename = ""; // no save yet in this process: the list's first load shows all
        MapScreen screen = new MapScreen();
        screen.click(R.id.menu_saved_measures);
        // Peeks without removing, so the intent is still queued when answer() later passes the
        // list's result back to it.
        Intent open = shadowOf(screen.activity).peekNextStartedActivity();
        DroidSavedMeasureListActivity list = Robolectric.buildActivity(DroidSavedMeasureListActivity.class, open).setup().get();
        idle(300);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerview);
        // Both seeded measures are listed, the area first and the distance second, each in the
        // square-meter area unit set above.
        assertEquals(2, rows.getChildCount());
        assertEquals("Area: 12345.0 m\u00b2", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_area)).getText().toString());
        assertEquals("Distance: 250.0 m", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_area)).getText().toString());

        Toolbar toolbar = (Toolbar) list.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("field", false);
        idle(300);
        assertEquals(1, rows.getChildCount());
        // Choosing a row finishes the list with a result for the map screen.
        rows.getChildAt(0).findViewById(R.id.ll_row_measure).performClick();
        assertTrue(list.isFinishing());

        screen.answer(shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("North field", screen.text(R.id.tv_measure_name));
        assertEquals("Area: 12345.0 m\u00b2", screen.text(R.id.tv_area_display));
        // The map recenters on the measure's first stored point, the corner (-D, -D).
        assertEquals(new LatLng(-D, -D), screen.map.getCameraPosition().target);
    }

    @Test
    public void touchOnASavedAreaSelectsItAndElsewhereClearsIt() {
        MapScreen screen = new MapScreen();
        // A point inside the square selects the saved field.
        screen.tap(160, 207);
        assertEquals("North field", screen.text(R.id.tv_measure_name));
        // Area units default to hectares here: 12345 m² / 10000 = 1.2345 ha.
        assertEquals("Area: 1.2345 ha", screen.text(R.id.tv_area_display));
        assertNotNull(screen.toolbar().getMenu().findItem(R.id.action_edit));
        // A tap away from any saved shape hides the area panel and takes the edit item off the
        // toolbar.
        screen.tap(10, 400);
        assertEquals(View.GONE, screen.activity.findViewById(R.id.ll_show_area).getVisibility());
        assertNull(screen.toolbar().getMenu().findItem(R.id.action_edit));
    }

    @Test
    public void editingTheShapeWritesTheNewPointsAndValue() throws Exception {
        MapScreen screen = new MapScreen();
        screen.tap(160, 207);
        screen.menu(R.id.action_edit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0); // Edit measure
        idle(300);
        // Eight markers: the four corners and the four midpoints seed stored.
        assertEquals(8, screen.map.getMarkers().size());
        android.graphics.Point corner = screen.map.getProjection().toScreenLocation(new LatLng(D, D));
        // Moves corner (D, D) 40 pixels east and 40 north (screen y falls northward), about 48 m
        // each way.
        screen.drag(corner.x, corner.y, corner.x + 40, corner.y - 40);
        LatLng moved = screen.at(corner.x + 40, corner.y - 40);
        double shown = screen.shownValue();
        // A 111.2 m square with one corner moved 47.7 m out along the diagonal covers
        // 2·55.6·(111.2 + 47.7) ≈ 17,670 m², about 1.77 ha.
        assertTrue(shown > 1.7); // grown from about 1.24 ha
        screen.menu(R.id.action_edit_save);

        Cursor points = database().getPolygonlData(field);
        // The stored ring keeps its eight points; index 4 is the dragged corner, in seed's order.
        assertEquals(8, points.getCount());
        points.moveToPosition(4);
        assertEquals(moved.latitude, points.getDouble(1), 1e-9);
        assertEquals(moved.longitude, points.getDouble(2), 1e-9);
        // The first row whose name matches "North"; column 5 holds the value in m², so the
        // hectares shown times 10000 must match.
        Cursor row = database().getMeasureData(0, "North");
        row.moveToFirst();
        assertEquals(shown * 10000, Double.parseDouble(row.getString(5)), 1e-6);

        screen.tap(160, 207); // selected again after the edit: still drawn on every redraw
        assertEquals("North field", screen.text(R.id.tv_measure_name));
        // Hiding saved areas and showing them again redraws them; exactly one polygon means the
        // edited field is neither lost nor drawn twice.
        screen.menu(R.id.action_area);
        screen.menu(R.id.action_area);
        assertEquals(1, screen.map.getPolygons().size());
    }

    @Test
    public void renameStoresTheNewName() throws Exception {
        MapScreen screen = new MapScreen();
        screen.tap(160, 207);
        screen.menu(R.id.action_edit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // Edit measure information
        // Runs the dialog's posted work so that the info screen's intent is in the start queue.
        idle(0);
        Intent open = shadowOf(screen.activity).peekNextStartedActivity();
        DroidSaveMeasureActivity save = Robolectric.buildActivity(DroidSaveMeasureActivity.class, open).setup().get();
        EditText name = (EditText) save.findViewById(R.id.ed_measure_name);
        // The info screen opens filled with the selected measure's current name.
        assertEquals("North field", name.getText().toString());
        name.setText("South field");
        save.findViewById(R.id.ivbtn_save).performClick();
        // Feeds the info screen's result back to the map screen, which stores the new name.
        screen.answer(shadowOf(save).getResultCode(), shadowOf(save).getResultIntent());
        assertEquals("South field", database().getMeasureName(field));
    }

    @Test
    public void deleteRemovesTheRowsAndTheShape() throws Exception {
        MapScreen screen = new MapScreen();
        // Before the delete, the seeded square is the only polygon on the map.
        assertEquals(1, screen.map.getPolygons().size());
        screen.tap(160, 207);
        screen.menu(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
        // Once the row is gone, the helper answers the id with an empty name.
        assertEquals("", database().getMeasureName(field));
        assertEquals(0, database().getPolygonlData(field).getCount());
        assertEquals(0, screen.map.getPolygons().size());
        // Only the area is removed; the distance polyline stays.
        assertEquals(1, screen.map.getPolylines().size());
        // Starts a new measure with three taps; the name view stays hidden, showing no leftover of
        // the deleted measure.
        screen.click(R.id.action_b); // a new measure shows no trace of the deleted one
        screen.tap(100, 100);
        screen.tap(200, 100);
        screen.tap(200, 200);
        assertEquals(View.GONE, screen.activity.findViewById(R.id.tv_measure_name).getVisibility());
    }

    @Test
    public void savedAreasAndDistancesHideAndShowAgain() {
        MapScreen screen = new MapScreen();
        // The area menu item toggles saved areas off; distances stay, and the item loses its icon
        // to show the toggle is off.
        screen.menu(R.id.action_area);
        assertEquals(0, screen.map.getPolygons().size());
        assertEquals(1, screen.map.getPolylines().size());
        assertNull(screen.toolbar().getMenu().findItem(R.id.action_area).getIcon());
        // The distance item toggles distances off in the same way.
        screen.menu(R.id.action_distance);
        assertEquals(0, screen.map.getPolylines().size());
        // A second toggle brings the areas back, along with the item's icon.
        screen.menu(R.id.action_area);
        assertEquals(1, screen.map.getPolygons().size());
        assertNotNull(screen.toolbar().getMenu().findItem(R.id.action_area).getIcon());
    }
}
