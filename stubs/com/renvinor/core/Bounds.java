// Stand-in for the renvinor map SDK's Bounds, which no registry serves (only MapGestureHandler uses it).
package com.renvinor.core;

/** Bounds in the renderer's internal units (the world spans -500000..500000). */
public class Bounds {
    public final double minX;
    public final double maxX;
    public final double minY;
    public final double maxY;

    public Bounds(double minX, double maxX, double minY, double maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }
}
