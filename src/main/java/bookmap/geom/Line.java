/*
 * Computes the four screen corners of a thick segment between two nodes. Both end positions are
 * scaled and shifted into view coordinates, then pushed apart along the segment's normal by half
 * of THICKNESS. computeCorners first calls CanvasView.reset, then calls CanvasView.pause a number
 * of times that depends on whether the rounded shift has an x part and whether the segment is
 * horizontal.
 */
package bookmap.geom;

import graphics.CanvasView;

public final class Line {
    private static int THICKNESS = 3;
    public Node start;
    public Node end;
    public int index;
    /** The route colour the line is drawn in (0xAARRGGBB). */
    public int color;

    public Line() {
        this.start = new Node();
        this.end = new Node();
    }

    public final void computeCorners(double scale, int offsetX, int offsetY) {
        int lineIndex = this.index;
        CanvasView.reset();
        int endX = (int)(this.end.position.x * scale) - offsetX;
        int startX = (int)(this.start.position.x * scale) - offsetX;
        int dx = endX - startX;
        int endY = (int)(this.end.position.y * scale) - offsetY;
        int startY = (int)(this.start.position.y * scale) - offsetY;
        int dy = endY - startY;
        double length = Math.sqrt(dx * dx + dy * dy);
        // factor scales the normal (-dy, dx), which is as long as the segment, down to
        // THICKNESS/2; e.g. start (0,0), end (10,0) at scale 1 and offset 0 give factor 0.15 and
        // normal (-0.0, 1.5).
        double factor = THICKNESS / (2.0 * length);
        double normalX = -factor * dy;
        double normalY = factor * dx;
        // Rounds half away from zero, so normal (-0.0, 1.5) becomes shift (0, 2) and the corners
        // are (0,2), (0,-2), (10,-2), (10,2).
        int shiftX = (int)(normalX + (normalX > 0.0 ? 0.5 : -0.5));
        int shiftY = (int)(normalY + (normalY > 0.0 ? 0.5 : -0.5));
        Point[] corners = new Point[]{new Point(0, 0), new Point(0, 0), new Point(0, 0), new Point(0, 0)};
        corners[0].x = startX + shiftX;
        corners[0].y = startY + shiftY;
        corners[1].x = startX - shiftX;
        corners[1].y = startY - shiftY;
        corners[2].x = endX - shiftX;
        corners[2].y = endY - shiftY;
        corners[3].x = endX + shiftX;
        corners[3].y = endY + shiftY;
        if (shiftX != 0) {
            CanvasView.pause();
            CanvasView.pause();
        }
        if (dy == 0) {
            CanvasView.pause();
            CanvasView.pause();
            CanvasView.pause();
            return;
        }
        CanvasView.pause();
        CanvasView.pause();
        CanvasView.pause();
    }

    public final String toString() {
        return "from " + this.start.toString() + " To " + this.end.toString();
    }
}
