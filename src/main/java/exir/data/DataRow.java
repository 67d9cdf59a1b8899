/*
 * Holds one row's cells by column position and its database row id, resolving named cells through
 * the owning table's column list.
 */
package exir.data;

/**
 * One row of a data table: its id and its cells.
 */
public class DataRow extends DataItem {
    /** The table the row was read into; its columns name the cells. */
    public final DataTable table;
    /**
     * The rowid the row was read with; Properties.update addresses the row in its database by this
     * number.
     */
    private final int id;
    private final String[] values;

    public DataRow(DataTable table, int id, String[] values) {
        this.table = table;
        this.id = id;
        this.values = values;
    }

    public final int getId() {
        return id;
    }

    /** The cell at a column index; null for an index outside the row. */
    public final String getValue(int index) {
        // getColumnIndex gives -1 for an unknown column, which this bound check turns into null.
        if (index < 0 || index >= values.length)
            return null;
        return values[index];
    }

    /** The cell of the named column; null when the table has no such column. */
    public final String getField(String name) {
        return getValue(table.getColumnIndex(name));
    }
}
