/*
 * Runs once when the process starts and gives PreferenceManager this application, so later unit
 * reads and writes find the store set up.
 */
package com.dortaro.maparea;

import android.app.Application;

import com.dortaro.maparea.utils.PreferenceManager;

/**
 * Hands the unit preferences the application context at start, before any screen opens.
 */
public class MapAreaApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceManager.init(this);
    }
}
