/*
 * Pairs a column name with an optional value that DataTable.filter matches rows against.
 */
package exir.data;

/**
 * A column name with a value to match, as DataTable.filter takes it; a null value matches any.
 */
public class DataField {
    public String name;
    public String value;

    public DataField(String name) {
        this.name = name;
    }
}
