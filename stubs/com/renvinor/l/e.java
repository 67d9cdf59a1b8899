// Stand-in for the renvinor map SDK's LineStyle (com.renvinor.l.e), which no registry serves.
package com.renvinor.l;

/** How a line is drawn: its colour. */
public class e {
    public final int color;

    e(int color) {
        this.color = color;
    }
}
