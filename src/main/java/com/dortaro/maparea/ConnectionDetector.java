/*
 * Answers whether the device is online by passing its stored Context to Utils.isInternetConnected,
 * which checks the active network.
 */
package com.dortaro.maparea;

import android.content.Context;

import com.dortaro.maparea.utils.Utils;

/**
 * Tells Splash1 whether an ad can be requested.
 */
public class ConnectionDetector {
    private final Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        return Utils.isInternetConnected(context);
    }
}
