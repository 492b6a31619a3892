/*
 * Drives the map screen through MapScreen, whose tap, drag, click and menu calls act as a user
 * would. Expected values are written in multiples of METERS_PER_PIXEL, so n screen pixels of
 * length are n * METERS_PER_PIXEL meters and n square pixels are n * PIXEL2 square meters. Each
 * test builds a fresh screen and checks the markers on the map, the text and value shown, toasts,
 * dialogs, the database and started activities.
 */
package com.dortaro.maparea;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;

import com.dortaro.maparea.activity.DroidSaveMeasureActivity;
import com.dortaro.maparea.activity.modelclass;
import com.dortaro.maparea.floatbutton.FloatingActionsMenu;
import com.dortaro.maparea.utils.PreferenceManager;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dortaro.maparea.MapScreen.METERS_PER_PIXEL;
import static com.dortaro.maparea.MapScreen.database;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Measuring on the map screen, its units, map types, search, location and back, run by touch as a
 * user does.
 */
@RunWith(RobolectricTestRunner.class)
public class MapMeasureTest {
    /**
     * Square meters per square pixel; for example, the right triangle with two 100-pixel legs is
     * 5000 * PIXEL2 square meters.
     */
    private static final double PIXEL2 = METERS_PER_PIXEL * METERS_PER_PIXEL;

    @Test
    public void areaTapsShowTheSphereAreaAndDragsReshapeIt() {
        MapScreen screen = new MapScreen();
        // action_b starts the area tool.
        screen.click(R.id.action_b);
        // These three corners form a right triangle with 100-pixel legs: 0.5 * 100 * 100 = 5000
        // square pixels.
        screen.tap(100, 100);
        screen.tap(200, 100);
        screen.tap(200, 200);
        assertEquals(6, screen.map.getMarkers().size()); // three corners, three midpoints
        assertTrue(screen.text(R.id.tv_area_display).endsWith(" ha"));
        // The value is shown in hectares by default, so square meters are divided by 10000.
        assertEquals(5000 * PIXEL2 / 10000, screen.shownValue(), 1e-5);

        // Moving (200,200) to (250,300) keeps the 100-pixel base along y=100 and raises the height
        // to 200, so the area is 0.5 * 100 * 200 = 10000 square pixels.
        screen.drag(200, 200, 250, 300); // a corner
        assertEquals(10000 * PIXEL2 / 10000, screen.shownValue(), 1e-5);
        // The top edge's midpoint (150,100) moves to (160,50), adding a triangle on that base with
        // height 50: 10000 + 2500 = 12500 square pixels.
        screen.drag(150, 100, 160, 50); // the midpoint of the top edge becomes a corner
        // Four corners now, each with a midpoint.
        assertEquals(8, screen.map.getMarkers().size());
        assertEquals(12500 * PIXEL2 / 10000, screen.shownValue(), 1e-5);
        // The ring becomes (60,100), (160,50), (200,100), (250,300), and the shoelace sum gives
        // 17500 square pixels.
        screen.drag(100, 100, 60, 100); // a corner moved along one axis only
        assertEquals(17500 * PIXEL2 / 10000, screen.shownValue(), 1e-5);
        // The last drag's up switched panning back on.
        assertTrue(screen.map.getUiSettings().isScrollGesturesEnabled());
    }

    @Test
    public void distanceTapsShowTheLineLength() {
        MapScreen screen = new MapScreen();
        // action_a starts the distance tool.
        screen.click(R.id.action_a);
        screen.tap(100, 100);
        screen.tap(200, 100);
        screen.tap(200, 200);
        assertEquals(5, screen.map.getMarkers().size()); // no closing edge
        assertTrue(screen.text(R.id.tv_area_display).startsWith("Distance: "));
        // Two 100-pixel segments make 200 pixels of line, shown in the default unit, meters.
        assertEquals(200 * METERS_PER_PIXEL, screen.shownValue(), 1e-3);
    }

    @Test
    public void deleteRemovesTheSelectedCornerOnly() {
        MapScreen screen = new MapScreen();
        screen.click(R.id.action_b);
        screen.tap(100, 100);
        screen.tap(200, 100);
        screen.tap(200, 200);
        // A 100-pixel square: 10000 square pixels.
        screen.tap(100, 200);
        // Nothing is selected yet, so delete only shows a toast and the area stays.
        screen.click(R.id.ivbtn_delete_marker);
        assertEquals("No point Selected... ", ShadowToast.getTextOfLatestToast());
        assertEquals(10000 * PIXEL2 / 10000, screen.shownValue(), 1e-5);

        // The tap lands on a corner marker, so downEvent adds nothing and the corner becomes the
        // selection.
        screen.tap(100, 200); // selects that corner, adds none
        assertEquals(8, screen.map.getMarkers().size());
        screen.click(R.id.ivbtn_delete_marker);
        // Three corners and their three midpoints remain.
        assertEquals(6, screen.map.getMarkers().size());
        // The triangle (100,100), (200,100), (200,200) is left: 5000 square pixels.
        assertEquals(5000 * PIXEL2 / 10000, screen.shownValue(), 1e-5);
    }

    @Test
    public void unitDialogStoresTheChoiceAndShowsTheValueInIt() {
        MapScreen screen = new MapScreen();
        screen.click(R.id.action_a);
        screen.tap(100, 100);
        screen.tap(200, 100);
        // Opens the unit list for the current distance measure.
        screen.click(R.id.ivbtn_edit_measure);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 2, 2); // Feet (ft)
        assertEquals("feet", PreferenceManager.getUnittypeDistance());
        assertTrue(screen.text(R.id.tv_area_display).endsWith(" ft"));
        // 100 pixels of line divided by the 0.3048 m foot.
        assertEquals(100 * METERS_PER_PIXEL / 0.3048, screen.shownValue(), 1e-3);
    }

    @Test
    public void saveWritesTheMeasureAndItsPointsAndDrawsIt() throws Exception {
        MapScreen screen = new MapScreen();
        screen.click(R.id.action_b);
        screen.tap(100, 100);
        screen.tap(200, 100);
        // Two corners are below the area minimum of three, so saving shows a toast and starts
        // nothing.
        screen.menu(R.id.action_save);
        assertEquals("Minimum three points require for save area...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen.activity).getNextStartedActivity());

        screen.tap(200, 200);
        screen.menu(R.id.action_save);
        // peek reads the started intent without removing it from the queue.
        Intent started = shadowOf(screen.activity).peekNextStartedActivity();
        // The save screen is built from that intent, so it receives what the map screen sent.
        DroidSaveMeasureActivity save = Robolectric.buildActivity(DroidSaveMeasureActivity.class, started).setup().get();
        ((EditText) save.findViewById(R.id.ed_measure_name)).setText("Orchard");
        save.findViewById(R.id.ivbtn_save).performClick();
        // The save screen's result code and intent are handed back to the map screen.
        screen.answer(shadowOf(save).getResultCode(), shadowOf(save).getResultIntent());

        Cursor row = database().getMeasureAllData();
        assertTrue(row.moveToFirst());
        assertEquals("Orchard", row.getString(1));
        // Column 5 holds the area in square meters, not in the hectares shown.
        assertEquals(5000 * PIXEL2, Double.parseDouble(row.getString(5)), 1e-3);
        // Six point rows: the three corners and their three midpoints.
        assertEquals(6, database().getPolygonlData(row.getInt(0)).getCount());
        modelclass listed = database().getMeasureData1().iterator().next();
        assertEquals(row.getString(5), listed.getUnits());
        // No unit was chosen, so the default area unit is saved.
        assertEquals("hectare", listed.getUnitstype());
        database().addGroupData("Farm");
        // group is quoted because it is an SQL keyword.
        assertEquals(1, database().getReadableDatabase().rawQuery("SELECT groupname FROM \"group\"", null).getCount());
        // After saving, the measure is drawn as one polygon and the editing markers are gone.
        assertEquals(1, screen.map.getPolygons().size());
        assertEquals(0, screen.map.getMarkers().size());
    }

    @Test
    public void closeWithoutSavingReturnsToThePlainMap() {
        MapScreen screen = new MapScreen();
        screen.click(R.id.action_b);
        screen.tap(100, 100);
        screen.menu(R.id.action_close);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MapScreen.idle(300);
        assertEquals(View.GONE, screen.activity.findViewById(R.id.ll_show_area).getVisibility());
        assertEquals(View.VISIBLE, screen.activity.findViewById(R.id.floating_menu).getVisibility());
        assertEquals(0, screen.map.getMarkers().size());
        // With no tool active, a tap adds no marker.
        screen.tap(150, 150);
        assertEquals(0, screen.map.getMarkers().size());
    }

    @Test
    public void mapTypeItemsChangeTheMapAndHighlightTheItem() {
        MapScreen screen = new MapScreen();
        // Hybrid is the starting map type.
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, screen.map.getMapType());
        screen.menu(R.id.action_satelitemap);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, screen.map.getMapType());
        // The chosen item shows its pressed icon, while the hybrid item goes back to its plain
        // one.
        assertEquals(R.drawable.map_satelite_pressed,
                shadowOf(screen.toolbar().getMenu().findItem(R.id.action_satelitemap).getIcon()).getCreatedFromResId());
        assertEquals(R.drawable.ic_hybrid,
                shadowOf(screen.toolbar().getMenu().findItem(R.id.action_hybridmap).getIcon()).getCreatedFromResId());
    }

    @Test
    public void placeSearchCentresTheMapOnThePickedPlace() {
        MapScreen screen = new MapScreen();
        screen.menu(R.id.action_map_search);
        Intent picked = new Intent().putExtra(PlaceAutocomplete.EXTRA_LATITUDE, 48.85).putExtra(PlaceAutocomplete.EXTRA_LONGITUDE, 2.35);
        // answer returns the intent that was started, here the place picker's pick action.
        Intent started = screen.answer(android.app.Activity.RESULT_OK, picked);
        assertEquals(PlaceAutocomplete.ACTION_PICK_PLACE, started.getAction());
        assertEquals(new LatLng(48.85, 2.35), screen.map.getCameraPosition().target);
        // A picked place is shown at zoom 17.
        assertEquals(17f, screen.map.getCameraPosition().zoom, 0);
    }

    @Test
    public void myLocationAsksPermissionThenCentresOnTheLastFix() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // A network fix at (10, 20) is set up before the screen starts, so it is the last known
        // location.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(10);
        fix.setLongitude(20);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        MapScreen screen = new MapScreen();
        screen.click(R.id.btn_location);
        // The first click only asks for fine location.
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(screen.activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant is reported with request code 99 and result 0, which is
        // PackageManager.PERMISSION_GRANTED.
        screen.activity.onRequestPermissionsResult(99, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        assertEquals(new LatLng(10, 20), screen.map.getCameraPosition().target);
        screen.click(R.id.btn_location);
        // With permission granted, a second click registers one location update listener.
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());

        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With both providers off, the click shows a dialog instead of centring the map.
        screen.click(R.id.btn_location);
        // Cleared so the next started activity is the one the dialog opens.
        shadowOf(screen.activity).clearNextStartedActivities();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MapScreen.idle(0);
        // The positive button opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen.activity).getNextStartedActivity().getAction());
        screen.controller.pause().stop().destroy();
        // Destroying the screen removes its update listener.
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void backClosesOneLayerAtATime() {
        MapScreen screen = new MapScreen();
        FloatingActionsMenu fab = (FloatingActionsMenu) screen.activity.findViewById(R.id.floating_menu);
        fab.expand();
        // Back first collapses the expanded floating menu.
        screen.activity.onBackPressed();
        assertFalse(fab.isExpanded());
        DrawerLayout drawer = (DrawerLayout) screen.activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so it is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        MapScreen.idle(0);
        screen.activity.onBackPressed();
        // Gives the closing slide time to run.
        MapScreen.idle(500);
        drawer.computeScroll(); // the frame that ends the closing slide
        MapScreen.idle(0);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        screen.click(R.id.action_b);
        // With a tool active, back leaves measuring and shows the floating menu again without
        // finishing.
        screen.activity.onBackPressed();
        assertEquals(View.VISIBLE, fab.getVisibility());
        assertFalse(screen.activity.isFinishing());
        assertNull(shadowOf(screen.activity).getNextStartedActivity());
        // On the plain map, back finishes the screen and opens StartActivity.
        screen.activity.onBackPressed();
        assertTrue(screen.activity.isFinishing());
        assertEquals(StartActivity.class.getName(), shadowOf(screen.activity).getNextStartedActivity().getComponent().getClassName());
    }
}
