// Stand-in for the renvinor map SDK's MapView (com.renvinor.MapView, a GL map view there), which no registry serves.
package com.renvinor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.renvinor.c.a_2;
import com.renvinor.c.d;
import com.renvinor.c.h;
import com.renvinor.core.Layer;
import com.renvinor.core.Layers;
import com.renvinor.core.Options;

import java.util.HashMap;
import java.util.Map;

/**
 * The map view: draws the base layer's tiles, then the lines and visible markers, on a Canvas around the
 * map's centre; a drag pans within the bounds and a tap tells the map listener the tapped position in map
 * units. It draws no GL frames, so the listener's frame callback is not called.
 */
public class MapView extends View {
    private d components = new d();
    private final Map<Long, Bitmap> bitmaps = new HashMap<Long, Bitmap>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;
    private boolean dragged;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Licence registration: no licence server stands in for the SDK's, so every key is refused. */
    public static boolean a(String licenseKey, Context context) {
        return false;
    }

    public void a(d state) {
        components = state;
        bitmaps.clear();
        invalidate();
    }

    public d a() {
        return components;
    }

    /** Sets the bounds; the view's zoom is then fitted to them. */
    public void a(a_2 bounds) {
        components.bounds = bounds;
        components.zoom = Float.NaN;
        invalidate();
    }

    /** Centres the map on a position in map units. */
    public void a(h focus) {
        components.focus = focus;
        invalidate();
    }

    /** Starts mapping. */
    public void b() {
    }

    /** Stops mapping. */
    public void c() {
    }

    public Layers d() {
        return components.layers;
    }

    public Options e() {
        return components.options;
    }

    // Zoom, rotation and tilt set-up of the GL view: a flat map has none.
    public void f() {
    }

    public void g() {
    }

    public void h() {
    }

    public void requestRender() {
        postInvalidate();
    }

    /** Map units per pixel: zoom 14 until the view has a size and bounds to fit. */
    private double unitsPerPixel() {
        double world = 2 * d().b().a(180, 0).a;
        a_2 bb = components.bounds;
        if (Float.isNaN(components.zoom) && bb != null && getWidth() > 0) {
            double fit = Math.max((bb.right - bb.left) / getWidth(), (bb.top - bb.bottom) / getHeight());
            components.zoom = (float) (Math.log(world / 256 / fit) / Math.log(2));
        }
        float zoom = Float.isNaN(components.zoom) ? 14 : components.zoom;
        return world / 256 / Math.pow(2, zoom);
    }

    /** The screen point of a position in map units. */
    private float[] toScreen(h pos, double upp) {
        return new float[]{(float) (getWidth() / 2.0 + (pos.a - components.focus.a) / upp),
                (float) (getHeight() / 2.0 - (pos.b - components.focus.b) / upp)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFE8E4DC);
        double upp = unitsPerPixel();
        Layer base = d().a();
        if (base instanceof com.renvinor.j.a_2)
            drawTiles(canvas, (com.renvinor.j.a_2) base, upp);
        for (Layer layer : d().layers) {
            if (layer instanceof com.renvinor.q.b_2) {
                for (com.renvinor.e.h line : ((com.renvinor.q.b_2) layer).lines) {
                    Path path = new Path();
                    for (int n = 0; n < line.points.size(); n++) {
                        float[] p = toScreen(line.points.get(n), upp);
                        if (n == 0) path.moveTo(p[0], p[1]);
                        else path.lineTo(p[0], p[1]);
                    }
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(5);
                    paint.setColor(line.styleSet.style.color);
                    canvas.drawPath(path, paint);
                }
            } else if (layer instanceof com.renvinor.q.c_2) {
                for (com.renvinor.e.k marker : ((com.renvinor.q.c_2) layer).markers) {
                    if (!marker.visible)
                        continue;
                    float[] p = toScreen(marker.c_(), upp);
                    Bitmap bmp = marker.style.bitmap;
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(bmp == null ? 0xFF1565C0 : marker.style.color);
                    if (bmp == null)
                        canvas.drawCircle(p[0], p[1], 8, paint);
                    else
                        canvas.drawBitmap(bmp, p[0] - bmp.getWidth() / 2f, p[1] - bmp.getHeight(), paint);
                }
            }
        }
    }

    /** Draws the tiles that cover the view at the tile zoom level, fetching those not fetched yet. */
    private void drawTiles(Canvas canvas, com.renvinor.j.a_2 layer, double upp) {
        double world = 2 * d().b().a(180, 0).a;
        double zoom = Math.log(world / 256 / upp) / Math.log(2);
        int tz = (int) Math.max(layer.d, Math.min(layer.e, Math.round(zoom + e().tileZoomBias)));
        int count = 1 << tz;
        double tileUnits = world / count;
        double left = components.focus.a - getWidth() / 2.0 * upp;
        double top = components.focus.b + getHeight() / 2.0 * upp;
        int x0 = (int) Math.floor((left + world / 2) / tileUnits);
        int y0 = (int) Math.floor((world / 2 - top) / tileUnits);
        int x1 = (int) Math.floor((left + getWidth() * upp + world / 2) / tileUnits);
        int y1 = (int) Math.floor((world / 2 - top + getHeight() * upp) / tileUnits);
        for (int x = Math.max(0, x0); x <= Math.min(count - 1, x1); x++) {
            for (int y = Math.max(0, y0); y <= Math.min(count - 1, y1); y++) {
                long id = layer.g + ((long) tz << 48) + ((long) y << 24) + x;
                if (!components.tiles.containsKey(id))
                    layer.a(new com.renvinor.c.i(x, y, tz, id));
                byte[] data = components.tiles.get(id);
                Bitmap bmp = bitmaps.get(id);
                if (bmp == null && data != null) {
                    bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                    bitmaps.put(id, bmp);
                }
                if (bmp != null) {
                    float[] p = toScreen(new h(x * tileUnits - world / 2, world / 2 - y * tileUnits), upp);
                    float size = (float) (tileUnits / upp);
                    canvas.drawBitmap(bmp, null, new RectF(p[0], p[1], p[0] + size, p[1] + size), null);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        double upp = unitsPerPixel();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragged = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragged |= Math.hypot(event.getX() - lastX, event.getY() - lastY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (dragged) {
                double x = components.focus.a - (event.getX() - lastX) * upp;
                double y = components.focus.b + (event.getY() - lastY) * upp;
                a_2 bb = components.bounds;
                if (bb != null) {
                    x = Math.max(bb.left, Math.min(bb.right, x));
                    y = Math.max(bb.bottom, Math.min(bb.top, y));
                }
                a(new h(x, y));
            } else {
                return true;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && !dragged && e().z() != null) {
            boolean longClick = event.getEventTime() - event.getDownTime() > ViewConfiguration.getLongPressTimeout();
            e().z().a(components.focus.a + (event.getX() - getWidth() / 2.0) * upp,
                    components.focus.b - (event.getY() - getHeight() / 2.0) * upp, longClick);
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
