// Stand-in for the renvinor map SDK's LineStyle builder (com.renvinor.l.f), which no registry serves.
package com.renvinor.l;

/** Builds a line style. */
public class f extends a_2 {
    /** Keeps the default width. */
    public f a() {
        return this;
    }

    public e b() {
        return new e(color);
    }
}
