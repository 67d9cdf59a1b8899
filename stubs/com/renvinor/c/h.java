// Stand-in for the renvinor map SDK's MapPos (com.renvinor.c.h), which no registry serves.
package com.renvinor.c;

/** A position in a projection's map units: a is x (or longitude), b is y (or latitude). */
public class h {
    public double a;
    public double b;

    public h(double x, double y) {
        a = x;
        b = y;
    }

    @Override
    public String toString() {
        return a + "," + b;
    }
}
