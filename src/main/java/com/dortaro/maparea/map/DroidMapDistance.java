/*
 * Sets up DroidMapShape as an open line that needs two corners. Because closed is false,
 * computePerimeter adds no closing edge, so the value is just the sum of the segments.
 */
package com.dortaro.maparea.map;

import android.content.Context;

import com.dortaro.maparea.floatbutton.RefreshListener;
import com.google.android.gms.maps.GoogleMap;

/**
 * The distance tool: an open line, measured in meters along great circles.
 */
public class DroidMapDistance extends DroidMapShape {

    public DroidMapDistance(GoogleMap map, Context context, RefreshListener refreshListener) {
        super(map, context, refreshListener, false, 2);
    }

    /**
     * The line's length in meters.
     */
    @Override
    public double computeArea() {
        return computePerimeter();
    }
}
