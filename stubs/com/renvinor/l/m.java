// Stand-in for the renvinor map SDK's StyleSet (com.renvinor.l.m), which no registry serves.
package com.renvinor.l;

/** The style a line is drawn with. */
public class m {
    public final e style;

    public m(e style) {
        this.style = style;
    }
}
