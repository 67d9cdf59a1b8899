/*
 * Plain colour holder whose four public int fields callers fill directly; a new instance has every
 * colour at zero.
 */
package sama.framework.map;

/**
 * Colours of a table's cells; 0 leaves the page's own colour. Rows alternate between background
 * and alterBackground, and the first row may have its own.
 */
public class CellStyle {
    public int textColor;
    public int background;
    public int alterBackground;
    public int firstBackground;
}
