// Stand-in for the StartApp StartAppAd: serves no ad, so showing one does nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public static void showAd(Context context) {
    }

    public static void onBackPressed(Context context) {
    }

    public static void disableSplash() {
    }
}
