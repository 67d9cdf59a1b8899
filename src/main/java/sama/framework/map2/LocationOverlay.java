package sama.framework.map2;

import android.app.Activity;

import com.renvinor.MapView;
import com.renvinor.o.c_2;

import javax.microedition.khronos.opengles.GL10;

public final class LocationOverlay extends c_2 {
    private Activity activity;
    private MapView mapView;

    private LocationMarker marker;

    @Override
    public final void a(final double x, final double y, boolean longClick) {
    }

    public final void setup(Activity act, MapView map) {
        activity = act;
        mapView = map;
    }

    @Override
    public final void a(GL10 gl, float scaleX) {
        if (marker != null) {
            marker.draw(gl, scaleX);
            // Requesting a render after every draw keeps the pulse animating for as long as a
            // marker is set.
            mapView.requestRender();
        }
    }
}
