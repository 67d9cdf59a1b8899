// Stand-in for the renvinor map SDK's Projection (com.renvinor.i.b_2), which no registry serves.
package com.renvinor.i;

import com.renvinor.c.h;

/** A projection from longitude/latitude to map units. */
public abstract class b_2 {
    /** Longitude/latitude (WGS84) to map units. */
    public abstract h a(double lon, double lat);

    /** Map units to the renderer's internal units, in which the world spans -500000..500000. */
    public h d(double x, double y) {
        double k = 500000 / a(180, 0).a;
        return new h(x * k, y * k);
    }
}
