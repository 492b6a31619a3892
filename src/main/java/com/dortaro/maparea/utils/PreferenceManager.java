/*
 * Static access to one private SharedPreferences file. init must run before any getter or setter,
 * since preferences stays null until then.
 */
package com.dortaro.maparea.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chosen area and distance units, kept in SharedPreferences. The values are the strings the
 * unit dialogs store; before any choice they are the first entry of each dialog list.
 */
public class PreferenceManager {
    private static final String PREFS = "unit_prefs";
    private static final String UNIT_AREA = "unit_type_area";
    private static final String UNIT_DISTANCE = "unit_type_distance";
    private static SharedPreferences preferences;

    /**
     * Called once by the Application at start, so every screen finds the preferences ready.
     */
    public static void init(Context context) {
        // Opened from the application context, whichever context the caller passes.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getUnitTypeArea() {
        // "hectare" is returned until an area unit has been stored.
        return preferences.getString(UNIT_AREA, "hectare");
    }

    public static void setUnitTypeArea(String unit) {
        // apply writes to disk later but updates the in-memory value at once, so a following get
        // already sees the new unit.
        preferences.edit().putString(UNIT_AREA, unit).apply();
    }

    public static String getUnittypeDistance() {
        // "meter" is returned until a distance unit has been stored.
        return preferences.getString(UNIT_DISTANCE, "meter");
    }

    public static void setUnitTypeDistance(String unit) {
        preferences.edit().putString(UNIT_DISTANCE, unit).apply();
    }
}
