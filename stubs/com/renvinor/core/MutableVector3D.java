// Stand-in for the renvinor map SDK's MutableVector3D, which no registry serves (only MapGestureHandler uses it).
package com.renvinor.core;

/** A vector that can be set, measured and normalized. */
public class MutableVector3D extends Vector3D {
    public MutableVector3D() {
        super(0, 0, 0);
    }

    public MutableVector3D(Vector3D v) {
        super(v.x, v.y, v.z);
    }

    public void set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void set(double x, double y) {
        set(x, y, 0);
    }

    public double length2D() {
        return Math.sqrt(x * x + y * y);
    }

    public double length3D() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    public void normalize() {
        double length = length3D();
        if (length > 0)
            set(x / length, y / length, z / length);
    }
}
