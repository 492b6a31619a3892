// Stand-in for the AdMob AdRequest: an empty request; no ad is ever served for it.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdRequest {

    /** Error code passed to onAdFailedToLoad when no ad is available. */
    static final int NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * Ends a load, posted to the main looper, in the listener's onAdFailedToLoad(NO_FILL). The
     * listener is read then, not at loadAd, since the app may set it after loading.
     */
    static void noFillLater(final Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener.get() != null) {
                listener.get().onAdFailedToLoad(NO_FILL);
            }
        });
    }

    public static class Builder {

        /** Test devices only matter to a real ad server, so they are not kept. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
