// Stand-in for the renvinor map SDK's Components (com.renvinor.c.d), which no registry serves.
package com.renvinor.c;

import com.renvinor.core.Components;
import com.renvinor.core.Layers;

import java.util.HashMap;
import java.util.Map;

/** The map's state, which a MapView keeps across rotations: layers, options, centre, zoom, bounds and tiles. */
public class d extends Components {
    public final Layers layers = new Layers(this);
    public h focus = new h(0, 0);
    public a_2 bounds;
    /** The view's zoom level; NaN until the view fits the bounds in its size. */
    public float zoom = Float.NaN;
    /** The bytes of each tile the base layer delivered, by tile id; null for a tile its source lacks. */
    public final Map<Long, byte[]> tiles = new HashMap<Long, byte[]>();
}
