// Stand-in for the renvinor map SDK's MapListener (com.renvinor.o.c_2), which no registry serves.
package com.renvinor.o;

import javax.microedition.khronos.opengles.GL10;

/** Told of clicks on the map (at a position in map units) and of each GL frame drawn. */
public abstract class c_2 {
    public abstract void a(double x, double y, boolean longClick);

    public abstract void a(GL10 gl, float zoomPow2);
}
