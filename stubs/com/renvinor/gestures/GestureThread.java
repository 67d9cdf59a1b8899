// Stand-in for the renvinor map SDK's GestureThread, which no registry serves (only MapGestureHandler uses it).
package com.renvinor.gestures;

import com.renvinor.core.Options;

/** The flinger: in the SDK it carries a pan on after the finger leaves; here it is never started and only keeps whether it is active. */
public class GestureThread extends Thread {
    private boolean active;

    public GestureThread(MapGestureHandler handler, Options options) {
    }

    public boolean isActive() {
        return active;
    }

    public void activate() {
        active = true;
    }

    public void onPointerDown(float x, float y) {
    }

    public void onPointerMove(float x, float y) {
    }

    public void onPointerUp() {
    }

    public void onSecondPointerDown(float x, float y) {
    }

    public void onSecondPointerUp() {
    }

    public void cancel() {
        active = false;
    }

    public void quit() {
        active = false;
    }
}
