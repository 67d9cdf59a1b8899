/*
 * Holds a screen rectangle as four public int fields that callers read and change directly. Edges
 * run from x and y up to, but not including, getRight and getBottom. intersect always returns a
 * new Viewport and leaves both inputs unchanged.
 */
package sama.framework.util;

/**
 * A rectangle on the screen: position and size in pixels.
 */
public class Viewport {
    public int x;
    public int y;
    public int width;
    public int height;

    public Viewport() {
    }

    public Viewport(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Copies the four ints, so later changes to either rectangle leave the other alone.
     */
    public Viewport(Viewport other) {
        this(other.x, other.y, other.width, other.height);
    }

    public int getRight() {
        return x + width;
    }

    public int getBottom() {
        return y + height;
    }

    /** Fills the area on the canvas (graphics.CanvasView, whose drawing does nothing). */
    public void fill() {
    }

    /** Outlines the area on the canvas (graphics.CanvasView, whose drawing does nothing). */
    public void drawFrame() {
    }

    /** The part of this area that lies inside the given one; width and height are 0 when they don't overlap. */
    public Viewport intersect(int ox, int oy, int ow, int oh) {
        // Overlap edges are the larger left/top and the smaller right/bottom. For example,
        // (0,0,10,10) with (5,5,10,10) gives (5,5,5,5). With (20,0,5,5), left is 20 and right is
        // 10, so the negative width is clamped to 0.
        int left = Math.max(x, ox);
        int top = Math.max(y, oy);
        int right = Math.min(x + width, ox + ow);
        int bottom = Math.min(y + height, oy + oh);
        return new Viewport(left, top, Math.max(0, right - left), Math.max(0, bottom - top));
    }

    /** True when the point lies inside: left and top edges included, right and bottom not. */
    public boolean contains(int px, int py) {
        return px >= x && py >= y && px < x + width && py < y + height;
    }
}
