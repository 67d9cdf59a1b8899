// Stand-in for the renvinor map SDK's Options (what MapView.e() gives), which no registry serves.
package com.renvinor.core;

import android.graphics.Bitmap;

import com.renvinor.o.c_2;

/** The map's listener, tile zoom bias and background images, and the display switches the app turns on. */
public class Options {
    private c_2 listener;
    public float tileZoomBias;
    public Bitmap background;
    public Bitmap sky;

    public void a(c_2 mapListener) {
        listener = mapListener;
    }

    public c_2 z() {
        return listener;
    }

    /** Added to the view's zoom when choosing the tile zoom level. */
    public void a(float bias) {
        tileZoomBias = bias;
    }

    public void a(Bitmap bitmap) {
        background = bitmap;
    }

    public void b(Bitmap bitmap) {
        sky = bitmap;
    }

    // Display switches (preloading, panning, fading, draw modes, caches): a flat Canvas map has no use for them.
    public void b() {
    }

    public void r() {
    }

    public void p() {
    }

    public void E() {
    }

    public void t() {
    }

    public void v() {
    }

    public void e() {
    }

    public void g() {
    }

    public void i() {
    }

    public void m() {
    }

    public void A() {
    }

    public void B() {
    }

    public void C() {
    }

    public boolean isZoomOutEnabled() {
        return true;
    }

    public boolean isZoomInEnabled() {
        return true;
    }

    public boolean isSeamlessHorizontalPan() {
        return false;
    }

    public boolean isCombinedZoomRotate() {
        return false;
    }
}
