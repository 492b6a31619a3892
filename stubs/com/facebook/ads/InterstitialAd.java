// Stand-in for the Facebook Audience Network InterstitialAd: serves no ad; every load ends, on the
// main looper, in onError with a "No fill" AdError, and show() shows nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener adListener;

    /**
     * Context and placement id are dropped; the real ad loads for that placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdError.noFillLater(this, () -> adListener);
    }

    public void show() {
    }
}
