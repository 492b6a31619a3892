/*
 * Chooses at launch between onboarding and the splash. A returning user goes straight to
 * DroidSplashActivity and this screen closes; on a first launch a two-page ViewPager shows
 * FirstFreagment and then SecondFreagment.
 */
package com.dortaro.maparea;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.dortaro.maparea.activity.DroidSplashActivity;

/**
 * The launcher: the two onboarding pages on a first launch, otherwise the splash at once.
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!new AppPrefs(this).isFirstTimeLaunch()) {
            startActivity(new Intent(this, DroidSplashActivity.class));
            // Finishing takes the launcher off the back stack, so back from the splash does not
            // return here, and the return skips building the pager.
            finish();
            return;
        }
        setContentView(R.layout.activity_welcome);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the second page; getCount keeps positions to 0
                // and 1.
                return position == 0 ? new FirstFreagment() : new SecondFreagment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }
}
