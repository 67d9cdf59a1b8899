// Stand-in for GraphView 3.x's style (GraphViewStyle, obfuscated i; 3.x is not on Maven Central).
package com.jjoe64.graphview;

/**
 * Colours of the horizontal labels (a), vertical labels (b) and grid (c), and the text size.
 */
public class i {
    int horizontalLabelsColor = 0xFF000000;
    int verticalLabelsColor = 0xFF000000;
    int gridColor = 0xFF808080;
    float textSize = 20f;

    public void a(int color) {
        horizontalLabelsColor = color;
    }

    public void b(int color) {
        verticalLabelsColor = color;
    }

    public void c(int color) {
        gridColor = color;
    }

    public void a(float size) {
        textSize = size;
    }
}
