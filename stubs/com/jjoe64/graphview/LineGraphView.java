// Stand-in for GraphView 3.x's LineGraphView (obfuscated member names as the app calls them; 3.x is not on Maven Central).
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.Vector;

/**
 * Draws its title, labels and each series as a line scaled to the view.
 */
public class LineGraphView extends View {
    private final String title;
    private final Vector<g> series = new Vector<g>();
    private final i style = new i();
    private String[] horizontalLabels = new String[0];
    private String[] verticalLabels = new String[0];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineGraphView(Context context, String title) {
        super(context);
        this.title = title;
        setMinimumHeight(200);
    }

    /** The horizontal labels. */
    public void a(String[] labels) {
        horizontalLabels = labels;
    }

    /** The vertical labels, top first. */
    public void b(String[] labels) {
        verticalLabels = labels;
    }

    /** The style. */
    public i a() {
        return style;
    }

    /** Adds a series. */
    public void a(g s) {
        series.add(s);
        invalidate();
    }

    /** The series added, for readers of the chart. */
    public Vector<g> getSeries() {
        return series;
    }

    /**
     * Only the two axes are drawn in the grid colour, and no labels appear unless they are set.
     * GraphView itself draws a grid line at each label and makes its own labels from the data.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float pad = style.textSize * 1.5f;
        paint.setTextSize(style.textSize);
        paint.setColor(style.horizontalLabelsColor);
        if (title != null)
            canvas.drawText(title, pad, style.textSize, paint);
        for (int k = 0; k < horizontalLabels.length; k++)
            canvas.drawText(horizontalLabels[k], pad + k * (w - 2 * pad) / Math.max(1, horizontalLabels.length - 1), h - 4, paint);
        paint.setColor(style.verticalLabelsColor);
        for (int k = 0; k < verticalLabels.length; k++)
            canvas.drawText(verticalLabels[k], 0, pad + k * (h - 2 * pad) / Math.max(1, verticalLabels.length - 1), paint);
        paint.setColor(style.gridColor);
        canvas.drawLine(pad, h - pad, w - pad, h - pad, paint);
        canvas.drawLine(pad, pad, pad, h - pad, paint);
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (g s : series)
            for (c_2 p : s.points) {
                minX = Math.min(minX, p.x); maxX = Math.max(maxX, p.x);
                minY = Math.min(minY, p.y); maxY = Math.max(maxY, p.y);
            }
        paint.setStrokeWidth(3);
        for (g s : series)
            for (int k = 1; k < s.points.length; k++)
                canvas.drawLine(screenX(s.points[k - 1].x, minX, maxX, pad, w), screenY(s.points[k - 1].y, minY, maxY, pad, h),
                        screenX(s.points[k].x, minX, maxX, pad, w), screenY(s.points[k].y, minY, maxY, pad, h), paint);
    }

    private static float screenX(double x, double min, double max, float pad, int w) {
        return (float) (pad + (max > min ? (x - min) / (max - min) : 0) * (w - 2 * pad));
    }

    private static float screenY(double y, double min, double max, float pad, int h) {
        return (float) (h - pad - (max > min ? (y - min) / (max - min) : 0) * (h - 2 * pad));
    }
}
