// Stand-in for the renvinor map SDK's FetchTileTask (com.renvinor.m.g), which no registry serves.
package com.renvinor.m;

import com.renvinor.c.d;
import com.renvinor.c.i;

/** Fetches one tile: a subclass's run reads its bytes and hands them to a, then calls c. */
public class g implements Runnable {
    protected final i tile;
    protected final d components;
    protected final long idOffset;

    public g(i tile, d components, long idOffset) {
        this.tile = tile;
        this.components = components;
        this.idOffset = idOffset;
    }

    public void run() {
    }

    /** The tile's image bytes (null when the source has no such tile) go to the map's tiles. */
    public void a(byte[] data) {
        components.tiles.put(tile.d, data);
    }

    /** The task is done. */
    public void c() {
    }
}
