/*
 * Finds a route between two coordinates away from the UI thread, using the portlet's graph. The
 * graph must already be loaded. Back on the UI thread it logs the route and shows a toast with
 * distance, travel time and computing time. It then fills the route layer and clears the portlet's
 * routing flag.
 */
package sama.framework.app.transparentPortlet;

import android.os.AsyncTask;
import android.widget.Toast;

import com.graphhopper.GHRequest;
import com.graphhopper.GHResponse;
import com.graphhopper.util.StopWatch;

final class RouteTask extends AsyncTask {
    private final double fromLat;
    private final double fromLon;
    private final double toLat;
    private final double toLon;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs these in that order.
     */
    float routeSeconds;
    final TransparentMapAdvancePortlet portlet;

    RouteTask(TransparentMapAdvancePortlet portlet, double fromLat, double fromLon, double toLat, double toLon) {
        this.portlet = portlet;
        this.fromLat = fromLat;
        this.fromLon = fromLon;
        this.toLat = toLat;
        this.toLon = toLon;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        StopWatch sw = new StopWatch().start();
        GHRequest req = new GHRequest(fromLat, fromLon, toLat, toLon).setAlgorithm("dijkstrabi");
        GHResponse rsp = portlet.graphHopper.route(req);
        routeSeconds = sw.stop().getSeconds();
        return rsp;
    }

    @Override
    protected final void onPostExecute(Object result) {
        GHResponse rsp = (GHResponse) result;

        com.renvinor.g.a_2.c("از:" + fromLat + "," + fromLon + " تا:" + toLat + "," + toLon + " مسیر با مسافت:" + rsp.getDistance() / 1000 + ", nodes:" + rsp.getPoints().getSize() + ", زمان:" + routeSeconds + " " + rsp.getDebugInfo());
        // The distance is in meters and is cut down to one decimal of a kilometer: 12345 m / 100 =
        // 123, then / 10 = 12.3.
        Toast.makeText(portlet.getApplicationContext(), "این مسیر " + (int) (rsp.getDistance() / 100) / 10f + "کیلومتر مسافت, زمان:" +rsp.getTime()/60F+"دقیقه" +  ", زمان محاسبه:" + routeSeconds, Toast.LENGTH_LONG).show();
        portlet.routeLayer.e();
        // buildRoute makes a blue line from the first position, through every point of the
        // response, to the second position.
        portlet.routeLayer.b(portlet.buildRoute(portlet.startMarker.c_(), portlet.endMarker.c_(), rsp));

        // all done, make it possible to calculate next path
        portlet.routing = false;
    }
}
