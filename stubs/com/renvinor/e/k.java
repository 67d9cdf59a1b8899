// Stand-in for the renvinor map SDK's Marker (com.renvinor.e.k), which no registry serves.
package com.renvinor.e;

import com.renvinor.c.h;
import com.renvinor.l.g;
import com.renvinor.o.a_2;

/** A marker at a position in map units, shown until hidden. */
public class k {
    private h position;
    public final a_2 label;
    public final g style;
    public boolean visible = true;

    public k(h position, a_2 label, g style) {
        this.position = position;
        this.label = label;
        this.style = style;
    }

    public void a(h mapPos) {
        position = mapPos;
    }

    public void a(boolean show) {
        visible = show;
    }

    public h c_() {
        return position;
    }
}
