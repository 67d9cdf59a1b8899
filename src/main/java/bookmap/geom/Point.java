/*
 * Integer point built on IntPoint; copy and clone both build a new Point with equal x and y.
 */
package bookmap.geom;

import sama.framework.util.IntPoint;

public final class Point
extends IntPoint {
    public Point(int x, int y) {
        super(x, y);
    }

    public final Point copy() {
        return new Point(this.x, this.y);
    }

    public final Object clone() {
        return this.copy();
    }
}
