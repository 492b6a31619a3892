/*
 * Shows the home layout, places a banner ad in its container and opens the map screen from the
 * start button.
 */
package com.dortaro.maparea;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.dortaro.maparea.activity.DroidMapsActivity;

/**
 * The home screen after the splash: a banner and the way to the map.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // The banner goes into the view with id banner_container, so that view must be a
        // RelativeLayout for this cast to succeed.
        BannerAd.BannerAdd(this, (RelativeLayout) findViewById(R.id.banner_container));
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartActivity.this, DroidMapsActivity.class);
                // The flag is put as the String "true", not as a boolean, so a boolean lookup of
                // this key would not find it.
                intent.putExtra("startAppflag", "true");
                startActivity(intent);
            }
        });
    }
}
