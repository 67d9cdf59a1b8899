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

    /** True when the point lies inside: left and top edges included, right and bottom not. */
    public boolean contains(int px, int py) {
        return px >= x && py >= y && px < x + width && py < y + height;
    }
}
