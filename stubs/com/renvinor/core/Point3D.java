// Stand-in for the renvinor map SDK's Point3D, which no registry serves (only MapGestureHandler uses it).
package com.renvinor.core;

/** A point in the renderer's 3D world. */
public class Point3D {
    public double x;
    public double y;
    public double z;

    public Point3D(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
