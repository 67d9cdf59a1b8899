// Stand-in for the renvinor map SDK's MarkerStyle builder (com.renvinor.l.h), which no registry serves.
package com.renvinor.l;

import android.graphics.Bitmap;

/** Builds a marker style. */
public class h extends a_2 {
    private Bitmap bitmap;

    public h a(Bitmap image) {
        bitmap = image;
        return this;
    }

    /** Keeps the default size. */
    public h a() {
        return this;
    }

    public g b() {
        return new g(bitmap, color);
    }
}
