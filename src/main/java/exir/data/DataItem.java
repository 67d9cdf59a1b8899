package exir.data;

/**
 * A data object that a variable can hold: a table (or data source) or one of its rows.
 */
public class DataItem {
}
