/*
 * Tracks one pointer: onPress starts a gesture and records x,y, onDrag updates the position
 * without checking pressed, and release clears only the flag, keeping the last position.
 */
package sama.framework.controls.transparent.cotainer;

/**
 * Follows one press-drag-release gesture on a content page and where its pointer is now.
 */
public class GestureHandler {
    public boolean pressed;
    public int lastX;
    public int lastY;

    /**
     * Starts a gesture at x,y; the handler takes every press, so it returns true.
     */
    public boolean onPress(int x, int y) {
        pressed = true;
        lastX = x;
        lastY = y;
        return true;
    }

    public void onDrag(int x, int y) {
        lastX = x;
        lastY = y;
    }

    public void release() {
        pressed = false;
    }
}
