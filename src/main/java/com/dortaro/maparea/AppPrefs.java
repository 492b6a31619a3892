/*
 * Wraps a private SharedPreferences file that holds one first-launch flag. The constructor opens
 * the file and one editor, and the setter reuses that editor.
 */
package com.dortaro.maparea;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs
{
    public SharedPreferences appSharedPref;
    public SharedPreferences.Editor prefEditor;

    public void setFirstTimeLaunch(boolean isFirstTime) {
        prefEditor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit writes synchronously, so the flag is on disk before the caller goes on.
        prefEditor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true, so a fresh install counts as a first launch until false is stored.
        return appSharedPref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public static final String USER_PREFS = "USER PREFS";

    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    public AppPrefs(Context context) {
        appSharedPref = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        prefEditor = appSharedPref.edit();
    }

}
