// Stand-in for the renvinor map SDK's EPSG3857 projection (com.renvinor.i.a_2), which no registry serves.
package com.renvinor.i;

import com.renvinor.c.h;

/** Spherical Mercator (EPSG:3857), the projection of the map's tiles: map units are metres at the equator. */
public class a_2 extends b_2 {
    public static final double R = 6378137;

    @Override
    public h a(double lon, double lat) {
        return new h(Math.toRadians(lon) * R, R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)));
    }

    /** The exact inverse of a: map units to longitude (a) and latitude (b). */
    public h b(double x, double y) {
        return new h(Math.toDegrees(x / R), Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2));
    }
}
