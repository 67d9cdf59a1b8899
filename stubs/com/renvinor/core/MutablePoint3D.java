// Stand-in for the renvinor map SDK's MutablePoint3D, which no registry serves (only MapGestureHandler uses it).
package com.renvinor.core;

/** A point that can be set. */
public class MutablePoint3D extends Point3D {
    public MutablePoint3D() {
        super(0, 0, 0);
    }

    public MutablePoint3D(Point3D p) {
        super(p.x, p.y, p.z);
    }

    public void set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void set(double x, double y) {
        set(x, y, 0);
    }

    public void set(Point3D p) {
        set(p.x, p.y, p.z);
    }
}
