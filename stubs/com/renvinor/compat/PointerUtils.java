// Stand-in for the renvinor map SDK's PointerUtils, which no registry serves (only MapGestureHandler uses it).
package com.renvinor.compat;

import android.view.MotionEvent;

/** The second pointer of a touch. */
public class PointerUtils {
    public static float getSecondX(MotionEvent event) {
        return event.getX(1);
    }

    public static float getSecondY(MotionEvent event) {
        return event.getY(1);
    }
}
