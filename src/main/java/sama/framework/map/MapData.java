package sama.framework.map;

import java.util.Vector;

/**
 * The table model a table page fills and draws: header cells, rows of cells, column widths and
 * the header and row colours.
 */
public class MapData {
    public String[] columns;
    /** One String[] of cells per row. */
    public Vector rows;
    /** Relative widths, one per column. */
    public int[] columnWidths;
    public CellStyle headerStyle;
    public CellStyle rowStyle;
}
