/*
 * Feeds MapClickHandler two clicks in map units, made from longitude and latitude near the map's
 * edges. It records, in order, what the listener hears: the start point, then the end point, then
 * one routing request.
 */
package sama.framework.map.click;

import static org.junit.Assert.assertEquals;

import com.renvinor.c.h;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapClickHandlerTest {
    /** Clicks alternate start and end; routing gets the segment in latitude, longitude: the projection's exact inverse. */
    @Test
    public void clicksAlternateAndRouteInLatitudeLongitude() {
        final List<String> heard = new ArrayList<String>();
        MapClickHandler handler = new MapClickHandler(new MapClickListener() {
            public void routePath(double lat1, double lon1, double lat2, double lon2) {
                heard.add(String.format("%.9f %.9f %.9f %.9f", lat1, lon1, lat2, lon2));
            }

            public void onStartPointChanged(h p) {
                heard.add("start " + p);
            }

            public void onEndPointChanged(h p) {
                heard.add("end " + p);
            }
        }) {
        };
        // a_2.a takes longitude first, as the expected route string shows with each pair swapped
        // back. Nine decimals catch any drift in the round trip.
        h a = new com.renvinor.i.a_2().a(-179.5, -84.9), b = new com.renvinor.i.a_2().a(179.5, 84.9);
        handler.a(a.a, a.b, false);
        handler.a(b.a, b.b, true);
        assertEquals(List.of("start " + a, "end " + b, "-84.900000000 -179.500000000 84.900000000 179.500000000"), heard);
    }
}
