// Stand-in for the renvinor map SDK's Vector3D, which no registry serves (only MapGestureHandler uses it).
package com.renvinor.core;

/** A direction in the renderer's 3D world. */
public class Vector3D {
    public double x;
    public double y;
    public double z;

    public Vector3D(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
