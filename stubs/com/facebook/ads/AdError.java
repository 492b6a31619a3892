// Stand-in for the Facebook Audience Network AdError: an error code and its message.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdError {

    /** Code of the error every load ends in, as no ad is ever served. */
    static final int NO_FILL = 1001;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Ends a load, posted to the main looper, in the listener's onError. The listener is read then,
     * not at loadAd, since the app may set it after loading.
     */
    static void noFillLater(final Ad ad, final Supplier<? extends AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener.get() != null) {
                listener.get().onError(ad, new AdError(NO_FILL, "No fill"));
            }
        });
    }
}
