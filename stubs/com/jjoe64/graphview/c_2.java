// Stand-in for GraphView 3.x's data point (GraphView.GraphViewData, obfuscated c_2; 3.x is not on Maven Central).
package com.jjoe64.graphview;

/**
 * One point of a series.
 */
public class c_2 {
    final double x;
    final double y;

    public c_2(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
