// Stand-in for the AdMob AdRequest: an empty request; no ad is ever served for it.
package com.google.android.gms.ads;

public class AdRequest {

    /** Error code passed to onAdFailedToLoad when no ad is available. */
    static final int NO_FILL = 3;

    private AdRequest() {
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
