// Stand-in for the renvinor map SDK's TouchHandler, which no registry serves (only MapGestureHandler uses it).
package com.renvinor.gestures;

import android.view.MotionEvent;

/** Turns touches into camera moves. */
public interface TouchHandler {
    void onUpdate();

    void panBy(float dx, float dy);

    void startGesture(float x, float y, float u, float v);

    boolean onTouchEvent(MotionEvent event);

    void restartFlinger();

    void dragTo(float x, float y);

    void stopAnimation();

    void zoomInAt(float u, float v);

    void resetAnchor(float x, float y);
}
