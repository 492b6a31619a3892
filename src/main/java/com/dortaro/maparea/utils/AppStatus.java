/*
 * A single instance created on first request, whose isOnline hands its own context argument to
 * Utils.isInternetConnected; the context given to getInstance is not kept.
 */
package com.dortaro.maparea.utils;

import android.content.Context;

/**
 * Network status for the screens that ask whether the device is online.
 */
public class AppStatus {
    private static AppStatus instance;

    public static AppStatus getInstance(Context context) {
        if (instance == null) {
            instance = new AppStatus();
        }
        return instance;
    }

    public boolean isOnline(Context context) {
        return Utils.isInternetConnected(context);
    }
}
