// Stand-in for Google Play services' GooglePlayServicesUtil: reports a device with current Play
// services; the error dialog is a plain message naming the status.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        // requestCode goes unused; the real dialog offers a fix whose result comes back under it.
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services unavailable (status " + errorCode + ")")
                .create();
    }
}
