/*
 * Checks the settings screen, the privacy-policy screen and the map screen's side drawer. The
 * settings test picks unit choices through their dialogs, then checks that they show on screen,
 * that they still show in a newly built settings screen, and that the list adapter formats values
 * with them. The privacy tests compare the URL the web view last loaded with and without a
 * network. The drawer test opens the drawer, clicks each entry and checks the screen it starts,
 * settling the slide by hand because no frames are drawn.
 */
package com.dortaro.maparea;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortaro.maparea.activity.DroidMapsActivity;
import com.dortaro.maparea.activity.DroidPrivacyPolicyActivity;
import com.dortaro.maparea.activity.DroidSavedMeasureListActivity;
import com.dortaro.maparea.activity.DroidSettingActivity;
import com.dortaro.maparea.adapter.DroidMeasureListAdapter;
import com.dortaro.maparea.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Settings, privacy policy and the map screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPrivacyDrawerTest {

    /**
     * Opens the choice dialog behind a settings row and clicks a position in it, passing the
     * position as the item id too.
     */
    private static void pick(Activity activity, int row, int item) {
        activity.findViewById(row).performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(null, item, item);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsChoiceIsShownStoredAndUsed() {
        Activity settings = Robolectric.buildActivity(DroidSettingActivity.class).setup().get();
        // With nothing chosen yet, area units show as hectares.
        assertEquals("Hectare (ha)", text(settings, R.id.tv_area_units));
        // Position 2 in the area and distance dialogs stores "square meter" and "feet".
        pick(settings, R.id.ll_area_units, 2);
        pick(settings, R.id.ll_distance_units, 2);
        assertEquals("square meter", PreferenceManager.getUnitTypeArea());
        assertEquals("feet", PreferenceManager.getUnittypeDistance());
        assertEquals("Square Meter (m\u00b2)", text(settings, R.id.tv_area_units));
        assertEquals("Feet (ft)", text(settings, R.id.tv_distance_units));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A newly built settings screen reads the choices back from storage.
        Activity again = Robolectric.buildActivity(DroidSettingActivity.class).setup().get();
        assertEquals("Square Meter (m\u00b2)", text(again, R.id.tv_area_units));
        assertEquals("Feet (ft)", text(again, R.id.tv_distance_units));

        TextView area = new TextView(again);
        // An adapter over an empty one-column cursor, used only to check the formatting: 1500.0 is
        // shown in the chosen square-meter unit.
        new DroidMeasureListAdapter(again, new MatrixCursor(new String[]{"_id"})).setAreaText(area, 1500.0);
        assertEquals("Area: 1500.0 m\u00b2", area.getText().toString());
    }

    @Test
    public void privacyOnlineLoadsHostedPage() {
        Activity privacy = Robolectric.buildActivity(DroidPrivacyPolicyActivity.class).setup().get();
        WebView web = privacy.findViewById(R.id.webView1);
        // With a network, the web view loads the page from its host.
        assertEquals("http://policyhost.example/Privacy_Policy.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void privacyOfflineLoadsBundledCopyAndToasts() {
        Context app = RuntimeEnvironment.getApplication();
        // Without an active network, the bundled asset copy is loaded and a toast asks the user to
        // connect.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity privacy = Robolectric.buildActivity(DroidPrivacyPolicyActivity.class).setup().get();
        WebView web = privacy.findViewById(R.id.webView1);
        assertEquals("file:///android_asset/Privacypolicy.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());
    }

    /** Lets the drawer's slide end: the host draws no frames, so the frame's computeScroll is run here. */
    private static void settle(DrawerLayout drawer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Finishes the drawer's scroll animation so that its open state is updated.
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerEntriesOpenScreensAndHeaderCloses() {
        // Location permission is granted before the map screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity map = Robolectric.buildActivity(DroidMapsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DrawerLayout drawer = map.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        int[] entries = {R.id.menu_saved_measures, R.id.menu_settings, R.id.menu_privacy};
        Class<?>[] screens = {DroidSavedMeasureListActivity.class, DroidSettingActivity.class, DroidPrivacyPolicyActivity.class};
        // Each getNextStartedActivity call removes one intent, so each round sees only the screen
        // its own click started.
        for (int i = 0; i < entries.length; i++) {
            map.findViewById(entries[i]).performClick();
            assertEquals(screens[i], shadowOf(shadowOf(map).getNextStartedActivity()).getIntentClass());
        }
        // Clicking the drawer's header closes the drawer.
        map.findViewById(R.id.menu_header).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }
}
