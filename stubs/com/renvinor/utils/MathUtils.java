// Stand-in for the renvinor map SDK's MathUtils, which no registry serves (only MapGestureHandler uses it).
package com.renvinor.utils;

/** Number helpers. */
public class MathUtils {
    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
