// Stand-in for the renvinor map SDK's Layers (what MapView.d() gives), which no registry serves.
package com.renvinor.core;

import com.renvinor.c.d;
import com.renvinor.i.b_2;

import java.util.ArrayList;
import java.util.List;

/** The map's base (tile) layer and the layers drawn over it, in the order they were added. */
public class Layers {
    private final d components;
    private final b_2 projection = new com.renvinor.i.a_2();
    private Layer base;
    public final List<Layer> layers = new ArrayList<Layer>();

    public Layers(d components) {
        this.components = components;
    }

    /** The base layer. */
    public Layer a() {
        return base;
    }

    /** The map's projection (spherical Mercator). */
    public b_2 b() {
        return projection;
    }

    public void a(Layer layer) {
        layers.add(layer);
    }

    /** Sets the base layer; a raster layer delivers its tiles to this map's state. */
    public void b(Layer layer) {
        base = layer;
        if (layer instanceof com.renvinor.j.a_2)
            ((com.renvinor.j.a_2) layer).c = components;
    }
}
