/*
 * Minimal SQLiteOpenHelper on a given file at schema version 1; its create and upgrade hooks are
 * empty, so it never builds or changes tables.
 */
package sama.framework.map.tiles;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class TileDatabaseHelper extends SQLiteOpenHelper {
    public TileDatabaseHelper(Context context, String dbFile) {
        super(context, dbFile, null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
