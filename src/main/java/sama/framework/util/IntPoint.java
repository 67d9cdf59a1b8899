/*
 * Mutable pair of pixel coordinates; both public fields can be reassigned freely.
 */
package sama.framework.util;

/**
 * A point on the screen in pixels.
 */
public class IntPoint {
    public int x;
    public int y;

    public IntPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
