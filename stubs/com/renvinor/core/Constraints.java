// Stand-in for the renvinor map SDK's Constraints, which no registry serves (only MapGestureHandler uses it).
package com.renvinor.core;

/** Limits of the camera: no rotation, zoom 0 to 18, tilt 30 to 90 degrees, the whole world. */
public class Constraints {
    private final Range zoomRange = new Range(0, 18);
    private final Range tiltRange = new Range(30, 90);
    private final Bounds mapBounds = new Bounds(-500000, 500000, -500000, 500000);

    public boolean isRotatable() {
        return false;
    }

    public Range getZoomRange() {
        return zoomRange;
    }

    public Range getTiltRange() {
        return tiltRange;
    }

    public Bounds getMapBounds() {
        return mapBounds;
    }
}
