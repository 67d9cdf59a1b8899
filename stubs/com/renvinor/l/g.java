// Stand-in for the renvinor map SDK's MarkerStyle (com.renvinor.l.g), which no registry serves.
package com.renvinor.l;

import android.graphics.Bitmap;

/** How a marker is drawn: its bitmap (or, without one, a dot) tinted by colour. */
public class g {
    public final Bitmap bitmap;
    public final int color;

    g(Bitmap bitmap, int color) {
        this.bitmap = bitmap;
        this.color = color;
    }
}
