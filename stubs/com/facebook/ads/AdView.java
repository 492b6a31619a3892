// Stand-in for the Facebook Audience Network AdView: an empty view that serves no ad; every load
// ends, on the main looper, in onError with a "No fill" AdError.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    private AdListener adListener;

    /**
     * The placement id and size are dropped; the real view requests ads with them.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdError.noFillLater(this, () -> adListener);
    }
}
