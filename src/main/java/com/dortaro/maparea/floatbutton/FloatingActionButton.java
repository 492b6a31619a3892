/*
 * Subclass of the getbase FloatingActionButton that adds nothing, so layouts can name it inside
 * this package; only the XML constructor exists.
 */
package com.dortaro.maparea.floatbutton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A button of the floating menu, as the getbase library draws it.
 */
public class FloatingActionButton extends com.getbase.floatingactionbutton.FloatingActionButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
