/*
 * Drives the map's touch handler with synthetic multi-finger events. A renderer subclass counts
 * gesture ends, and the touch helper builds one MotionEvent per call from flat x, y pairs. The
 * tests check that a cancelled pinch ends the gesture and lets one finger pan, and that a finger
 * returning after a pinch starts from both fingers.
 */
package com.renvinor.gestures;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import com.renvinor.core.Components;
import com.renvinor.render.MapRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The renvinor map's touch handler: two-finger gestures and their ends. */
@RunWith(RobolectricTestRunner.class)
public class MapGestureHandlerTest {
    /**
     * Incremented by the renderer's onGestureEnd, so the tests can count gesture ends.
     */
    private int gestureEnds;
    private final MapGestureHandler handler = new MapGestureHandler(new MapRenderer() {
        @Override
        public void onGestureEnd() {
            gestureEnds++;
        }
    }, new Components());

    /** Sends an event whose fingers are at the points (x, y) given in xy. */
    private void touch(int action, float... xy) {
        // Two floats per finger, and finger i gets pointer id i. For example, touch(a, 100, 100,
        // 300, 100) makes ids 0 and 1 at (100, 100) and (300, 100).
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // Down time and event time are both 0. The precision values are 1, and meta state,
        // buttons, device, edge flags, source and flags are 0.
        handler.onTouchEvent(MotionEvent.obtain(0, 0, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void aCancelledPinchEndsTheGestureAndTheNextFingerPans() {
        // 261 is ACTION_POINTER_DOWN (5) with pointer index 1 in the index bits: 5 | (1 << 8) =
        // 261.
        touch(261, 100, 100, 300, 100); // two fingers down
        touch(MotionEvent.ACTION_CANCEL, 100, 100, 300, 100);
        assertEquals(1, gestureEnds);
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_MOVE, 60, 50);
        // The move after a fresh ACTION_DOWN must reach the flinger, which shows the cancel
        // cleared the pinch.
        assertTrue(handler.flinger.isActive()); // one finger goes to the flinger
    }

    @Test
    public void aFingerBackDownAfterAPinchStartsFromBothFingers() {
        touch(261, 100, 100, 300, 100);
        touch(MotionEvent.ACTION_POINTER_UP, 100, 100, 300, 100); // the first finger lifts: pan
        touch(MotionEvent.ACTION_POINTER_DOWN, 110, 100, 300, 100); // it is back as pointer 0
        touch(MotionEvent.ACTION_MOVE, 112, 100, 302, 100); // both move 2 px together: not yet decided
        // Reads the handler's private gestureState by reflection.
        assertEquals(1, (int) ReflectionHelpers.getField(handler, "gestureState"));
    }
}
