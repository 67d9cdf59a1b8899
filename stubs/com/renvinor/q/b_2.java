// Stand-in for the renvinor map SDK's GeometryLayer (com.renvinor.q.b_2), which no registry serves.
package com.renvinor.q;

import com.renvinor.core.Layer;
import com.renvinor.e.h;

import java.util.ArrayList;
import java.util.List;

/** A layer of lines. */
public class b_2 extends Layer {
    public final List<h> lines = new ArrayList<h>();

    public b_2(com.renvinor.i.b_2 projection) {
        super(projection);
    }

    public void b(h line) {
        lines.add(line);
    }

    public void e() {
        lines.clear();
    }
}
