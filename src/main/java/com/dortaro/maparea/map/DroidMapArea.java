/*
 * Sets up DroidMapShape as a closed ring that needs three corners; its value is the spherical area
 * of the corners.
 */
package com.dortaro.maparea.map;

import android.content.Context;
import android.view.MotionEvent;

import com.dortaro.maparea.floatbutton.RefreshListener;
import com.google.android.gms.maps.GoogleMap;

/**
 * The area tool: a closed polygon, measured in square meters on the sphere.
 */
public class DroidMapArea extends DroidMapShape {

    public DroidMapArea(GoogleMap map, Context context, RefreshListener refreshListener) {
        super(map, context, refreshListener, true, 3);
    }

    /**
     * Ignores the event and ends any drag through up(), so callers can pass the touch event as
     * they do to down and move.
     */
    public void up(MotionEvent e) {
        up();
    }

    @Override
    public double computeArea() {
        return area(cornerPoints());
    }
}
