// Stand-in for the renvinor map SDK's MarkerLayer (com.renvinor.q.c_2), which no registry serves.
package com.renvinor.q;

import com.renvinor.core.Layer;
import com.renvinor.e.k;
import com.renvinor.i.b_2;

import java.util.ArrayList;
import java.util.List;

/** A layer of markers. */
public class c_2 extends Layer {
    public final List<k> markers = new ArrayList<k>();

    public c_2(b_2 projection) {
        super(projection);
    }

    public void b(k marker) {
        markers.add(marker);
    }

    public void e() {
        markers.clear();
    }
}
