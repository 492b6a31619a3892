// Stand-in for the Facebook Audience Network InterstitialAd: serves no ad; every load ends, on the
// main looper, in onError with a "No fill" AdError, and show() shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Read now, not at loadAd: the listener may be set after loading.
                if (adListener != null) {
                    adListener.onError(InterstitialAd.this, new AdError(AdError.NO_FILL, "No fill"));
                }
            }
        });
    }

    public void show() {
    }
}
