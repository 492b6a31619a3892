/*
 * Inflates the drawer menu layout into itself and sends taps on its four entries back to the
 * screen that hosts it. The header goes through OnHeaderClickListener, and the other three entries
 * call DroidMapsActivity methods directly. Both routes reach the screen by casting getContext, so
 * the view works only when its Context is that activity, or implements the interface for the
 * header.
 */
package com.dortaro.maparea.drawerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dortaro.maparea.R;
import com.dortaro.maparea.activity.DroidMapsActivity;

/**
 * The drawer's menu on the map screen: a header and the entries saved measures, settings and
 * privacy policy.
 */
public class GlobalMenuView extends LinearLayout implements View.OnClickListener {

    /**
     * Implemented by the hosting screen; the view finds it by casting its Context, not through a
     * setter.
     */
    public interface OnHeaderClickListener {
        void onGlobalMenuHeaderClick(View v);
    }

    public GlobalMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls below find the entries.
        inflate(context, R.layout.global_menu_view, this);
        findViewById(R.id.menu_header).setOnClickListener(this);
        findViewById(R.id.menu_saved_measures).setOnClickListener(this);
        findViewById(R.id.menu_settings).setOnClickListener(this);
        findViewById(R.id.menu_privacy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; a click from any other view does nothing.
        if (v.getId() == R.id.menu_header) {
            ((OnHeaderClickListener) getContext()).onGlobalMenuHeaderClick(v);
        } else if (v.getId() == R.id.menu_saved_measures) {
            ((DroidMapsActivity) getContext()).MenuSavedMeasureList();
        } else if (v.getId() == R.id.menu_settings) {
            ((DroidMapsActivity) getContext()).MenuSetting();
        } else if (v.getId() == R.id.menu_privacy) {
            ((DroidMapsActivity) getContext()).MenuPrivacy();
        }
    }
}
