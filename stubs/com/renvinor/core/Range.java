// Stand-in for the renvinor map SDK's Range, which no registry serves (only MapGestureHandler uses it).
package com.renvinor.core;

/** A range of numbers. */
public class Range {
    public final float min;
    public final float max;

    public Range(float min, float max) {
        this.min = min;
        this.max = max;
    }
}
