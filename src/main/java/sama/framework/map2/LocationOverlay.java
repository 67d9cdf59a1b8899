/*
 * Map overlay that owns a LocationMarker. setup stores the map view, which showLocation and
 * drawing both use. showLocation creates the marker on first use, moves it and shows it. Each draw
 * pass renders the marker and asks the map to render again, which keeps the pulse animating.
 */
package sama.framework.map2;

import android.app.Activity;
import android.location.Location;

import com.renvinor.MapView;
import com.renvinor.o.c_2;

import javax.microedition.khronos.opengles.GL10;

public class LocationOverlay extends c_2 {
    private Activity activity;
    private MapView mapView;

    private LocationMarker marker;

    @Override
    public void a(final double x, final double y, boolean longClick) {
    }

    public final void setup(Activity act, MapView map) {
        activity = act;
        mapView = map;
    }

    /**
     * Moves the marker to a location fix and shows it.
     */
    public final void showLocation(com.renvinor.i.b_2 proj, Location loc) {
        if (marker == null)
            marker = new LocationMarker();
        marker.updatePosition(proj, loc);
        marker.show();
        mapView.requestRender();
    }

    @Override
    public void a(GL10 gl, float scaleX) {
        if (marker != null) {
            marker.draw(gl, scaleX);
            mapView.requestRender();
        }
    }
}
