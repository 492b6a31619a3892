// Stand-in for the AdMob banner AdView: an empty view that serves no ad; every load ends, on the
// main looper, in onAdFailedToLoad(NO_FILL).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        // The adSize and adUnitId XML attributes are not read here, unlike the real view.
        super(context, attrs);
    }

    /** Size and unit id only matter to a real ad server, so they are not kept. */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdRequest.noFillLater(() -> adListener);
    }
}
