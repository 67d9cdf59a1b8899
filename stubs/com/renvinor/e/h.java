// Stand-in for the renvinor map SDK's Line (com.renvinor.e.h), which no registry serves.
package com.renvinor.e;

import com.renvinor.l.m;
import com.renvinor.o.a_2;

import java.util.List;

/** A line through points in map units. */
public class h {
    public final List<com.renvinor.c.h> points;
    public final a_2 label;
    public final m styleSet;

    public h(List<com.renvinor.c.h> points, a_2 label, m styleSet) {
        this.points = points;
        this.label = label;
        this.styleSet = styleSet;
    }
}
