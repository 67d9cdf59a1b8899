/*
 * Keeps rows as an ordered Vector of DataRow objects together with their column names, and
 * supports lookup by column and filtering in memory. getFields builds empty criteria,
 * setFieldValue fills them by name, and filter copies the references of matching rows into a new
 * table.
 */
package exir.data;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Rows of a data source with their column names.
 */
public class DataTable extends DataItem {
    public final String[] columns;
    /**
     * Holds DataRow objects only; protected so code in this package, such as Properties.select,
     * fills it directly.
     */
    protected final Vector rows = new Vector();

    public DataTable(String[] columns) {
        this.columns = columns;
    }

    /** The index of the named column, or -1. */
    public final int getColumnIndex(String name) {
        for (int i = 0; i < columns.length; i++) {
            // A null name finds nothing and gives -1.
            if (columns[i].equals(name))
                return i;
        }
        return -1;
    }

    public final Enumeration rows() {
        return rows.elements();
    }

    public final Vector getRows() {
        return rows;
    }

    public final DataRow getRow(int index) {
        return (DataRow) rows.elementAt(index);
    }

    public final int getCount() {
        return rows.size();
    }

    /** One field per column, each with no value, to fill with setFieldValue for filter. */
    public final DataField[] getFields() {
        DataField[] fields = new DataField[columns.length];
        for (int i = 0; i < columns.length; i++)
            fields[i] = new DataField(columns[i]);
        return fields;
    }

    public static void setFieldValue(DataField[] fields, String name, String value) {
        for (int i = 0; i < fields.length; i++) {
            // Sets every field of that name, not only the first; an unknown name changes nothing.
            if (fields[i].name.equals(name))
                fields[i].value = value;
        }
    }

    /**
     * A new table of the rows whose cells equal every field that has a value, at most limit rows
     * (-1: all of them). The rows are shared with this table.
     */
    public final DataTable filter(int limit, DataField[] fields) {
        DataTable result = new DataTable(columns);
        // A limit of 0 gives an empty table and any negative limit means no cap; e.g. limit 2 over
        // five matching rows stops after the second match.
        for (int r = 0; r < rows.size() && (limit < 0 || result.rows.size() < limit); r++) {
            DataRow row = (DataRow) rows.elementAt(r);
            boolean match = true;
            for (int i = 0; i < fields.length && match; i++) {
                if (fields[i].value != null)
                    match = fields[i].value.equals(row.getField(fields[i].name));
            }
            if (match)
                result.rows.addElement(row);
        }
        return result;
    }

    /** Releases what the table holds open; its rows stay readable. */
    public void close() {
    }
}
