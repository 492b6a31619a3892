/*
 * Static state the map screens share: the loaded saved measures and the selected one, both written
 * by DroidDataInstance. Alongside it are screen-size helpers and the network check.
 */
package com.dortaro.maparea.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dortaro.maparea.map.DroidMeasureData;

import java.util.ArrayList;

/**
 * State shared by the map screens, and small device helpers.
 */
public class Utils {
    /**
     * The saved measure that is selected on the map, or null.
     */
    public static DroidMeasureData selectedData;
    /**
     * The saved measures loaded for the map, refilled by DroidDataInstance.dataCursor.
     */
    public static ArrayList<DroidMeasureData> commonList = new ArrayList<>();

    public static int getScreenWidth() {
        // Read from the system Resources, so it gives the whole display's width in pixels and no
        // activity is needed.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel; 24 dp at density 2.75 gives 66.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The one network check of the app: true when the active network is connected.
     */
    public static boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and the lack of an active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
