/*
 * Extends the in-memory table with where its rows came from, a database path and a table name, so
 * rows can be changed there later. Ids given to addRowId go into a pending list; commit deletes
 * them by rowid inside one transaction and then empties the list. The selection is a second
 * DataSource on the same path, table and columns.
 */
package exir.data;

import android.database.sqlite.SQLiteDatabase;

import java.util.Vector;

/**
 * A data source that a service declares, with its selection.
 * <p>
 * The rows are those a select read from the source's table; the selection collects row ids
 * to delete. In batch mode (the default) each added id is deleted at once; with batch mode off
 * the ids wait for commit.
 */
public class DataSource extends DataTable {
    /** The database file; empty for the portal database. */
    final String path;
    final String tableName;
    /**
     * Created on first request and then reused, so every caller adds to the same pending ids.
     */
    private DataSource selection;
    private boolean batch = true;
    private final Vector rowIds = new Vector();

    public DataSource(String path, String tableName, String[] columns) {
        super(columns);
        this.path = path;
        this.tableName = tableName;
    }

    final SQLiteDatabase getDatabase() {
        return Properties.openDatabase(path);
    }

    /** The rows marked for deletion from this source's table. */
    public final DataSource getSelection() {
        if (selection == null)
            selection = new DataSource(path, tableName, columns);
        return selection;
    }

    public final void setBatch(boolean batch) {
        this.batch = batch;
    }

    public final void addRowId(int id) {
        rowIds.addElement(Integer.valueOf(id));
        // With batch on, every id commits alone, so each delete runs in its own transaction.
        if (batch)
            commit();
    }

    /** Deletes the rows of the collected ids in one transaction. */
    public final void commit() {
        SQLiteDatabase database = getDatabase();
        database.beginTransaction();
        try {
            for (int i = 0; i < rowIds.size(); i++) {
                // The table name is quoted into the SQL and the id goes as a bound argument.
                database.delete(Properties.quote(tableName), "rowid = ?",
                        new String[] { rowIds.elementAt(i).toString() });
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // Reached only after the transaction ends normally; if a delete throws, the transaction is
        // rolled back and all ids stay pending for the next commit.
        rowIds.removeAllElements();
    }

    /** Closes the database file of the sdcardPath form; the portal database stays open. */
    @Override
    public void close() {
        // Removing the cached entry before closing makes the next openDatabase for this path open
        // a new connection.
        if (path.length() > 0 && Properties.databases.containsKey(path))
            ((SQLiteDatabase) Properties.databases.remove(path)).close();
    }
}
