/*
 * Mutable record for one grid cell: its text, position, colour and painted flag can change, while
 * its width and height are fixed at construction and read through getters.
 */
package sama.framework.map;

/**
 * One cell of MapView2's table grid: its text, size, position in the grid and background colour.
 */
public class MapCell {
    public String text;
    /** Position of the cell in the grid, in pixels. */
    public int offsetX;
    public int offsetY;
    public int backgroundColor;
    /** Set once the cell is drawn in a pass, so a cell that spans several columns is drawn once. */
    public boolean painted;
    /**
     * Fixed at construction with no setter, so giving a cell a new size means building a new
     * MapCell.
     */
    private int width;
    private int height;

    public MapCell(String text, int width, int height) {
        this.text = text;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
