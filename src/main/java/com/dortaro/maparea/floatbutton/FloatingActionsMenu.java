/*
 * Subclass of the getbase FloatingActionsMenu that adds nothing, so layouts can name it inside
 * this package; only the XML constructor exists.
 */
package com.dortaro.maparea.floatbutton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The map screen's floating menu, as the getbase library draws it.
 */
public class FloatingActionsMenu extends com.getbase.floatingactionbutton.FloatingActionsMenu {

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
