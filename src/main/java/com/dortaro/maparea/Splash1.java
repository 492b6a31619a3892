/*
 * Splash screen that tries to show one full-screen ad and then opens StartActivity. When online,
 * it first loads a Facebook interstitial. A Facebook error moves to an AdMob interstitial, and an
 * AdMob load failure initialises StartApp and goes home. Dismissing either ad also goes home.
 * Offline, it goes home at once. Every route ends in callHome, which starts StartActivity and
 * finishes this activity.
 */
package com.dortaro.maparea;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class Splash1 extends Activity {

    /**
     * Static, so displayInterstitial can run without an instance. It holds the ad most recently
     * built by displayAdMobInAd.
     */
    private static InterstitialAd interstitial;
    com.facebook.ads.InterstitialAd interstitialAd;

    ConnectionDetector cd;

    /**
     * Shows the ad only when one exists and has finished loading. Otherwise it does nothing.
     */
    public static void displayInterstitial() {
        try {

            if (interstitial != null && interstitial.isLoaded()) {
                interstitial.show();
            }
        } catch (Exception ignored) {


        }
    }

    public void callHome() {
        // Waits 100 ms on the calling thread's looper before switching screens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                final Intent intent = new Intent(Splash1.this, StartActivity.class);
                startActivity(intent);
                Splash1.this.finish();
                // Applies the right_in/left_out slide animations to this transition.
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

            }
        }, 100);
    }

    public void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(Splash1.this, KeyClass.BG_INTERTITIAL_KEY);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The home screen opens only after the user closes the Facebook ad.
                callHome();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("FB", "Add Error");
                Log.e("FB", "" + adError.getErrorMessage());
                // Any Facebook error, including having no ad to serve, hands over to the AdMob
                // interstitial.
                displayAdMobInAd();

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown as soon as it loads, covering the splash screen.
                interstitialAd.show();

                Log.e("FB", "Add Loaded");

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();

    }

    public void displayAdMobInAd() {
        try {
            interstitial = new InterstitialAd(Splash1.this);
            interstitial.setAdUnitId(KeyClass.ADMOB_INTERTITIAL_KEY);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(KeyClass.TestDeviceID).build();
        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                callHome();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                // StartApp is initialised again, here with false where onCreate passed true. Its
                // splash ad is disabled before moving on.
                StartAppSDK.init(Splash1.this, KeyClass.StartAppKey, false);
                StartAppAd.disableSplash();
                callHome();
                Log.e("AM", "Add Error");


            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("AM", "Add Loaded");
                // Shows the ad immediately. The isLoaded check in displayInterstitial holds at
                // this point.
                displayInterstitial();

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StartApp and the Facebook SDK are initialised before any ad request, because
        // loadInterstitialAd may run later in this method.
        StartAppSDK.init(this, KeyClass.StartAppKey, true);
        setContentView(R.layout.activity_splash);
        FacebookSdk.sdkInitialize(getApplicationContext());

        AppEventsLogger.activateApp(this);
        // This device then receives Facebook test ads.
        AdSettings.addTestDevice(KeyClass.TestDeviceFB);

        ProgressBar Progress_status_text = (ProgressBar) findViewById(R.id.Progress_status_text);
        // The progress bar stays visible while ads load. This activity finishes without hiding it.
        Progress_status_text.setVisibility(View.VISIBLE);
        try {
            cd = new ConnectionDetector(this);
            // Only a passing connectivity check starts the ad chain. Otherwise the splash goes
            // straight to StartActivity.
            if (cd.isConnectingToInternet()) {

                loadInterstitialAd();

            } else {
                callHome();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

}
