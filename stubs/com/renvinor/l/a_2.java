// Stand-in for the renvinor map SDK's style builder base (com.renvinor.l.a_2), which no registry serves.
package com.renvinor.l;

/** Builds a style; the colour is ARGB (-1 is white). */
public class a_2 {
    protected int color = -1;

    public a_2 a(int argb) {
        color = argb;
        return this;
    }
}
