/*
 * Background job that fetches one tile's image bytes from the tiles table and hands them back
 * through the base class. run looks up the tile by zoom, column and row, with the row flipped into
 * the table's bottom-up order. It then passes the blob, or null when no row matches, to a(byte[])
 * and calls c().
 */
package sama.framework.map.tiles;

import android.database.Cursor;
import android.util.Log;

import com.renvinor.c.i;
import com.renvinor.m.g;

final class DbTileLoadTask extends g {
    private MbTilesReader tiles;
    final DbTileLayer layer;
    private int column;
    private int zoom;
    private int row;

    public DbTileLoadTask(final DbTileLayer layer, final i tile, final com.renvinor.c.d listener, final long id, MbTilesReader tiles) {
        super(tile, listener, id);
        this.layer = layer;
        this.tiles = tiles;
        zoom = tile.c;
        column = tile.a;
        row = tile.b;
    }

    @Override
    public void run() {
        byte[] field = null;
        super.run();
        com.renvinor.g.a_2.c("DbMapLayer task: Start loading "+" zoom="+zoom+" x="+column+" y="+row);
        // rows are stored bottom-up in the tile database
        int flippedRow = (1 << zoom) - 1 - row;
        System.currentTimeMillis();
        // For example, zoom 2 and row 0 query tile_row 3, since (1<<2)-1-0 = 3. The values are
        // bound as strings, and the cursor is closed on both paths.
        Cursor cursor = tiles.database.query("tiles", new String[]{"tile_data"},
                "zoom_level = ? and tile_column = ? and tile_row = ?",
                new String[]{String.valueOf(zoom), String.valueOf(column), String.valueOf(flippedRow)}, null, null, null);
        if (!cursor.moveToFirst()) {
            Log.d("TileDatabaseHelper",
                    "not found z=" + String.valueOf(zoom) + " x=" + String.valueOf(column) + " y=" + String.valueOf(flippedRow));
            cursor.close();
        } else {
            field = cursor.getBlob(cursor.getColumnIndexOrThrow("tile_data"));
            cursor.close();
        }
        // A missing tile still reports back, with null data.
        this.a(field);
        c();
    }
}
