/*
 * A FrameLayout placed around the map view that lets one listener see every touch event and still
 * passes it on unchanged, so the map keeps its own gestures.
 */
package com.dortaro.maparea.map;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Wraps the map's view and hands every touch to its listener before the map gets it.
 */
public class MapWrapperLayout extends FrameLayout {
    private OnDragListener onDragListener;

    public interface OnDragListener {
        void onDrag(MotionEvent motionEvent);
    }

    public MapWrapperLayout(Context context) {
        super(context);
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no listener set, touches pass straight through.
        if (onDragListener != null) {
            onDragListener.onDrag(ev);
        }
        // The listener has no return value and cannot consume the event, so dispatch to the
        // children always goes on.
        return super.dispatchTouchEvent(ev);
    }
}
