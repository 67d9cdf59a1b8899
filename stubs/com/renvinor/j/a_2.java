// Stand-in for the renvinor map SDK's RasterLayer (com.renvinor.j.a_2), which no registry serves.
package com.renvinor.j;

import com.renvinor.c.i;
import com.renvinor.core.Layer;
import com.renvinor.i.b_2;
import com.renvinor.m.g;

/** A tile layer: the map asks it for each tile it shows; it runs a fetch task that delivers the tile's bytes. */
public abstract class a_2 extends Layer {
    /** The map state the tiles go to; set when the layer becomes the base layer. */
    public com.renvinor.c.d c;
    /** The lowest and highest zoom levels the layer serves. */
    public int d = 0;
    public int e = 18;
    /** Added to the ids of this layer's tiles. */
    public long g;
    protected final String location;

    public a_2(b_2 projection, String location) {
        super(projection);
        this.location = location;
    }

    public abstract void a(i tile);

    /** Runs a fetch task; this stand-in runs it at once on the calling thread. */
    public void a(g task) {
        task.run();
    }
}
