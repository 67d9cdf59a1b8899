package sama.framework.map.click;

import com.renvinor.c.h;

public interface MapClickListener {

    /**
     * Called after onEndPicked. Each point is passed with its b value before its a value.
     */
    public void onSegmentPicked(double p1x, double p1y, double p2x, double p2y);

    public void onStartPicked(h coord);

    public void onEndPicked(h coord);
}
