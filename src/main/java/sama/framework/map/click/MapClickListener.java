package sama.framework.map.click;

import com.renvinor.c.h;

public interface MapClickListener {

    /**
     * Called after onEndPointChanged. Each point is passed with its b value before its a value.
     */
    public void routePath(double p1x, double p1y, double p2x, double p2y);

    public void onStartPointChanged(h coord);

    public void onEndPointChanged(h coord);
}
