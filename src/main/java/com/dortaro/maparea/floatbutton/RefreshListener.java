/*
 * Single callback that DroidMapShape.redraw calls last, after each rebuild of the shape.
 */
package com.dortaro.maparea.floatbutton;

/**
 * Told by the measuring tools after every change, so the value on screen follows the shape.
 */
public interface RefreshListener {
    void displayArea();
}
