/*
 * Wraps a CanvasView so callers can skip frames for an empty viewport, and otherwise records the
 * canvas view size and scroll position before recycling the canvas.
 */
package sama.framework.graphics;

import graphics.CanvasView;
import sama.framework.util.Viewport;

public final class FrameRenderer {
    private CanvasView canvas;
    private int originX;
    private int originY;
    private int viewWidth;
    private int viewHeight;

    public FrameRenderer(CanvasView canvas) {
        this.canvas = canvas;
    }

    public final void flush() {
        this.canvas.recycle();
    }

    public final boolean prepare(Viewport viewport) {
    	boolean visible;
        // A zero width or height makes the product zero, so a 0 by 480 viewport returns false and
        // leaves the fields and the canvas untouched.
        if ((viewport.width * viewport.height) == 0)
            visible = false;
        else {
            this.originX = this.canvas.getViewWidth();
            this.originY = this.canvas.getViewHeight();
            this.viewWidth = this.canvas.getScrollX();
            this.viewHeight = this.canvas.getScrollY();
            this.canvas.recycle();
            visible = true;
        }
        return visible;
    }
}
