// Stand-in for the renvinor map SDK's MapTile (com.renvinor.c.i), which no registry serves.
package com.renvinor.c;

/** One tile the map asks its raster layer for: column a, row b counted from the top, zoom c and id d. */
public class i {
    public int a;
    public int b;
    public int c;
    public long d;

    public i(int x, int y, int zoom, long id) {
        a = x;
        b = y;
        c = zoom;
        d = id;
    }
}
