// Stand-in for GraphView 3.x's series (GraphViewSeries, obfuscated g; 3.x is not on Maven Central).
package com.jjoe64.graphview;

/**
 * The points of one line.
 */
public class g {
    final c_2[] points;

    public g(c_2[] points) {
        this.points = points;
    }
}
