/*
 * Base for screens whose layout has a DrawerLayout with id drawer_layout; it keeps that view
 * whenever content is set, so subclasses can lock or unlock the drawer.
 */
package com.dortaro.maparea.drawerview;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;

import com.dortaro.maparea.R;

/**
 * A screen with the navigation drawer of its layout.
 */
public class BaseActivity extends AppCompatActivity {
    protected DrawerLayout drawerLayout;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Looked up again on every setContentView, so setDrawerLocked needs a layout with
        // drawer_layout set first.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    }

    /**
     * Locked closed while measuring, unlocked after.
     */
    public void setDrawerLocked(boolean locked) {
        drawerLayout.setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }
}
