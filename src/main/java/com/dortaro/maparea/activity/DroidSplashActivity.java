/*
 * Shows the splash layout, checks that the storage write permission is held, then opens Splash1
 * after a four-second delay and closes itself. When the permission is missing on API 23 or later,
 * the delay starts only after onRequestPermissionsResult reports it granted; a refusal shows a
 * toast and finishes. Back and onDestroy both remove the pending runnable, so Splash1 is not
 * opened once the splash is gone.
 */
package com.dortaro.maparea.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.dortaro.maparea.R;
import com.dortaro.maparea.Splash1;

public class DroidSplashActivity extends AppCompatActivity {
    /**
     * Request code sent with the permission request and matched in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSION_REQUEST_STORAGE = 201;
    Handler handler = new Handler();
    Runnable runnable = new NavigateRunnable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (checkPermision())
            callHandler();
    }

    /**
     * Returns true when the delay may start now: either the permission is granted, or the system
     * is older than API 23, where no runtime request is made. Returns false after asking, which
     * leaves the next step to the permission callback.
     */
    boolean checkPermision() {

        boolean permissionDenied = false;

        int readexternal = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (readexternal != PackageManager.PERMISSION_GRANTED)
            permissionDenied = true;
        if (Build.VERSION.SDK_INT >= 23 && permissionDenied) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,},
                    MY_PERMISSION_REQUEST_STORAGE);
            return false;
        } else {
            return true;
        }
    }

    public void callHandler() {
        // 4 * 1000 ms gives the four-second splash time.
        handler.postDelayed(runnable, 4 * 1000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {

            case MY_PERMISSION_REQUEST_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callHandler();

                } else {
                    Toast.makeText(DroidSplashActivity.this, "Premission not granted", Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
            break;
        }
    }

    class NavigateRunnable implements Runnable {

        @Override
        public void run() {
            startActivity(new Intent(DroidSplashActivity.this, Splash1.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // A recreated splash posts its own runnable, so this one must not fire as well.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Cancelling first stops NavigateRunnable from opening Splash1 after the user has left.
        try {

            handler.removeCallbacks(runnable);
        } catch (Exception e) {

        }
        finish();
    }
}
