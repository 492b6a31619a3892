/*
 * Runs the app's opening screens one after another: the two-page welcome, the storage-permission
 * splash, the ad splash and the home screen. Each test builds a single activity, drives the main
 * looper's clock, then asks which activity it started next. With that, the tests pin down timing,
 * e.g. the splash waits between 3.9 and 4.9 seconds, and the branches for a refused permission, a
 * back press, and no network.
 */
package com.dortaro.maparea;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import com.dortaro.maparea.activity.DroidMapsActivity;
import com.dortaro.maparea.activity.DroidSplashActivity;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Onboarding, splash, ad splash and home, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingSplashTest {

    /**
     * Advances the main looper's clock by whole seconds, running everything that falls due, such
     * as the splash's delayed start.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static Class<?> next(Activity activity) {
        // Removes the intent from the start queue, so each call returns the next started activity,
        // or null once none is left.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : shadowOf(intent).getIntentClass();
    }

    @Test
    public void firstLaunchShowsTwoPagesThenSplash() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idleFor(1);
        ViewPager pager = welcome.findViewById(R.id.view_pager);
        // The welcome pager holds exactly two pages.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        idleFor(1);
        // After moving to the second page, both pages are built as children of the pager.
        assertEquals(2, pager.getChildCount());
        welcome.findViewById(R.id.l1).performClick();
        // Clicking the welcome screen's l1 view records that the first launch is done, and the
        // splash follows.
        assertFalse(new AppPrefs(welcome).isFirstTimeLaunch());
        assertEquals(DroidSplashActivity.class, next(welcome));

        // A second launch after the flag is stored goes straight to the splash, without inflating
        // the pager.
        Activity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(DroidSplashActivity.class, next(later));
        assertNull(later.findViewById(R.id.view_pager));
    }

    @Test
    public void splashWithPermissionOpensSplash1After4s() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = Robolectric.buildActivity(DroidSplashActivity.class).setup().get();
        // At 3.9 seconds nothing has started; one second later Splash1 has, so the delay lies
        // between 3.9 and 4.9 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(next(splash));
        idleFor(1);
        assertEquals(Splash1.class, next(splash));
    }

    @Test
    public void splashPermissionRefusedToastsAndFinishes() {
        DroidSplashActivity splash = Robolectric.buildActivity(DroidSplashActivity.class).setup().get();
        // Without the storage permission granted beforehand, the splash asks for it during setup.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        // The permission request is queued as a started activity and is taken off the queue here,
        // so the check after the wait sees only what the splash starts itself.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        // Hands the splash a refusal under its own request code, as the system would after the
        // user says no.
        splash.onRequestPermissionsResult(DroidSplashActivity.MY_PERMISSION_REQUEST_STORAGE, asked,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Premission not granted", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // Waits past the normal four-second delay to show that no next screen starts after a
        // refusal.
        idleFor(5);
        assertNull(next(splash));
    }

    @Test
    public void backDuringSplashWaitOpensNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = Robolectric.buildActivity(DroidSplashActivity.class).setup().get();
        // Presses back one second into the wait; five more seconds take the clock past the point
        // where Splash1 would have started.
        idleFor(1);
        splash.onBackPressed();
        idleFor(5);
        assertNull(next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adSplashOnlineRunsAdChainThenHome() {
        // The network counts as connected by default, so the splash tries both ads before moving
        // on.
        Activity splash = Robolectric.buildActivity(Splash1.class).setup().get();
        idleFor(1);
        // Both ad loads fail in the test host; the first log line under each of the FB and AM tags
        // records the failure, and the chain still reaches the home screen.
        assertEquals("Add Error", ShadowLog.getLogsForTag("FB").get(0).msg);
        assertEquals("Add Error", ShadowLog.getLogsForTag("AM").get(0).msg);
        assertEquals(StartActivity.class, next(splash));
    }

    @Test
    public void adSplashOfflineGoesHomeDirectly() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network the splash skips the ads, so nothing is logged under FB.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(Splash1.class).setup().get();
        idleFor(1);
        assertTrue(ShadowLog.getLogsForTag("FB").isEmpty());
        assertEquals(StartActivity.class, next(splash));
    }

    @Test
    public void homeFillsBannerAndOpensMap() {
        Activity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        RelativeLayout banner = home.findViewById(R.id.banner_container);
        // The first banner child is there right after setup, before the looper runs.
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
        idleFor(1);
        // One second later another banner view is added behind it, as the container's last child.
        assertTrue(banner.getChildAt(banner.getChildCount() - 1) instanceof Banner);
        home.findViewById(R.id.btn_start).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DroidMapsActivity.class, shadowOf(intent).getIntentClass());
        // The extra holds the text "true", not a boolean.
        assertEquals("true", intent.getStringExtra("startAppflag"));
    }
}
