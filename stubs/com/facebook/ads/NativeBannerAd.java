// Stand-in for the Facebook Audience Network NativeBannerAd: serves no ad; every load ends, on the
// main looper, in onError with a "No fill" AdError, so its texts stay null and nothing registers.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class NativeBannerAd implements Ad {

    private AdListener adListener;

    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Read now, not at loadAd: the listener may be set after loading.
                if (adListener != null) {
                    adListener.onError(NativeBannerAd.this, new AdError(AdError.NO_FILL, "No fill"));
                }
            }
        });
    }

    public void unregisterView() {
    }

    public String getAdCallToAction() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public void registerViewForInteraction(View view, AdIconView adIconView, List<View> clickableViews) {
    }
}
