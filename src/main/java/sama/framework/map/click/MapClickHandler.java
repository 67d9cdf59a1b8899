/*
 * Turns map taps into a start and end pair for routing. The first tap stores the start and
 * notifies the listener; the second stores the end, notifies the listener, asks it to route
 * between the two points, and then clears both so the next tap starts a new pair.
 */
package sama.framework.map.click;

import com.renvinor.c.h;

import javax.microedition.khronos.opengles.GL10;

import sama.framework.map2.LocationOverlay;

// It extends the map listener that draws the location, since the map has one listener.
public abstract class MapClickHandler extends LocationOverlay {
    private h startPoint;
    private h endPoint;
    private MapClickListener listener;

    public MapClickHandler(MapClickListener mcl) {
        listener = mcl;
    }

    @Override
    public final void a(final double x, final double y, boolean longClick) {
        com.renvinor.g.a_2.c("onMapClicked " + new com.renvinor.i.a_2().b(x, y).a + " " + new com.renvinor.i.a_2().b(x, y).b + " longClick: " + longClick);

        // Long and short clicks are handled the same way.
        if (startPoint == null) {
            startPoint = new com.renvinor.i.a_2().b(x, y);
            listener.onStartPointChanged(new h(x, y));
        } else if (endPoint == null) {
            endPoint = new com.renvinor.i.a_2().b(x, y);
            listener.onEndPointChanged(new h(x, y));
            // The route gets each stored point's b value before its a value. The change callbacks
            // get new h objects built from the raw x and y instead.
            listener.routePath(startPoint.b, startPoint.a, endPoint.b, endPoint.a);

            startPoint = null;
            endPoint = null;
        }
    }

    @Override
    public final void a(GL10 gl, float scaleX) {
        super.a(gl, scaleX);
    }
}
