// Stand-in for the renvinor map SDK's Bounds (com.renvinor.c.a_2), which no registry serves.
package com.renvinor.c;

/** The map's bounds in map units, beyond which the view does not pan. */
public class a_2 {
    public final double left;
    public final double top;
    public final double right;
    public final double bottom;

    public a_2(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
