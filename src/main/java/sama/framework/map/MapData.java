/*
 * Plain table model whose public fields callers fill before use, and whose getters read those
 * fields straight through without checks. The column count comes from the columns array and the
 * row count from the rows Vector, so both must be set first or the getters throw
 * NullPointerException. The height, width and border arrays are indexed by the same positions as
 * the cells they describe.
 */
package sama.framework.map;

import java.util.Vector;

import sama.framework.text.TextEngine;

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

    // What MapView2 (the table grid renderer, which nothing constructs) reads.
    public TextEngine textEngine;
    public boolean hasHeader;
    public int borderWidth;
    public int cellPadding;
    public int defaultBackground;
    public int headerHeight;
    /** Height of each row of the grid, indexed as MapView2's cells. */
    public int[] rowHeights;
    public MapCell[] headerCells;
    /** Border flags of each header cell: bits 1, 2, 4, 8 for its four sides. */
    public byte[] headerBorders;
    /** Border flags of each cell, indexed [row][column]. */
    public byte[][] cellBorders;

    public int getColumnCount() {
        return columns.length;
    }

    /**
     * Counts the rows in the Vector, not in rowHeights, so the two can differ in length.
     */
    public int getRowCount() {
        return rows.size();
    }

    /**
     * There is no bounds check: a column past the end of columnWidths throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getColumnWidth(int column) {
        return columnWidths[column];
    }

    public int getRowHeight(int row) {
        return rowHeights[row];
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public MapCell[] getHeaderCells() {
        return headerCells;
    }

    public byte[] getHeaderBorders() {
        return headerBorders;
    }

    public byte[][] getCellBorders() {
        return cellBorders;
    }
}
