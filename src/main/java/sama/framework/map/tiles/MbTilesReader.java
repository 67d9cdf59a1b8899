/*
 * Reads an MBTiles SQLite file. open() must run first to set database, and only then can
 * getMetadata query the metadata table. The public database field stays null until open, so
 * calling getMetadata before open throws NullPointerException.
 */
package sama.framework.map.tiles;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * An MBTiles file (SQLite: tiles(zoom_level, tile_column, tile_row, tile_data), metadata(name, value)) opened
 * through TileDatabaseHelper.
 */
public final class MbTilesReader {
    private final Context context;
    private final String path;
    public SQLiteDatabase database;

    public MbTilesReader(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    public void open() {
        database = new TileDatabaseHelper(context, path).getReadableDatabase();
    }

    /** The metadata table as name to value, e.g. "bounds" to "minLon,minLat,maxLon,maxLat". */
    public Map<String, String> getMetadata() {
        Map<String, String> metadata = new HashMap<String, String>();
        // Queries all rows and both columns with no filter or ordering; a name that appears twice
        // keeps the value from whichever row is read later.
        Cursor cursor = database.query("metadata", new String[]{"name", "value"}, null, null, null, null, null);
        while (cursor.moveToNext())
            metadata.put(cursor.getString(0), cursor.getString(1));
        cursor.close();
        return metadata;
    }
}
