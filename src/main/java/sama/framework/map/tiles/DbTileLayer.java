/*
 * Tile layer that reads map tiles from a local SQLite tiles file through MbTilesReader. The
 * constructor throws IOException when the file is missing; otherwise it opens the reader and
 * records whether the metadata has a template key. Each tile request within the zoom range is
 * queued as a DbTileLoadTask.
 */
package sama.framework.map.tiles;

import android.content.Context;

import com.renvinor.c.i;

import java.io.File;
import java.io.IOException;

public final class DbTileLayer extends com.renvinor.j.a_2 {

    private MbTilesReader tiles;
    private boolean templated = false;

    private boolean invertY;

    public DbTileLayer(final com.renvinor.i.b_2 projection, final String tileDatabasePath, Context ctx) throws IOException {
        super(projection, tileDatabasePath);
        File dbFile = new File(tileDatabasePath);
        if (!dbFile.exists()) {
            // Database file does not exist
            throw new IOException("not existing file: " + tileDatabasePath);
        }
        tiles = new MbTilesReader(ctx, tileDatabasePath);
        tiles.open();
        templated = tiles.getMetadata().containsKey("template");
    }

    @Override
    public void a(final i tile) {
        if (tiles != null) {
            // Requests whose zoom lies outside the base fields d to e (inclusive) are dropped
            // without loading.
            if (tile.c < d || tile.c > e) {
                return;
            }
            i tileToLoad;
            if (invertY) {
                // The flipped row is 2^zoom - 1 - row: at zoom 3, row 1 becomes 6.
                tileToLoad = new i(tile.a, (1 << tile.c) - 1 - tile.b, tile.c, tile.d);
            } else {
                tileToLoad = new i(tile.a, tile.b, tile.c, tile.d);
            }
            com.renvinor.g.a_2.c("DbMapLayer: Start loading "+" zoom="+tileToLoad.c+" x="+tileToLoad.a+" y="+tileToLoad.b);
            a(new DbTileLoadTask(this, tileToLoad, c, g, tiles));
        }
    }

    public MbTilesReader getTiles() {
        return tiles;
    }

}
