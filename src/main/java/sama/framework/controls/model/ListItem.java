/*
 * List entry with a type, a display title, an optional path and optional encoded data. The path is
 * stored without a leading slash, and the data falls back to an encoding of the title.
 */
package sama.framework.controls.model;

import graphics.BitmapImage;
import sama.framework.text.TextEncoder;

public class ListItem {
    public static int defaultState = 1;
    public String title;
    private String path;
    public int type;
    public int rowIndex;
    public int columnIndex;
    protected BitmapImage cachedIcon = null;
    private int sortKey = -1;
    protected short[] data = null;

    /**
     * This constructor leaves both data and path null, so getData always encodes the title.
     */
    public ListItem(int type, String title) {
        data = null;
        this.title = title;
        this.path = null;
        this.type = type;
    }

    public ListItem(int type, String path, short[] data, String title) {
        this(type, path, data, title, (byte) 0);
    }

    private ListItem(int type, String path, short[] data, String title, byte variant) {
        this.data = data;
        this.title = title;
        // Strips one leading slash, so "/img/a.png" becomes "img/a.png". Null paths and paths
        // without a leading slash are kept as given.
        if (path == null || !path.startsWith("/")) {
            this.path = path;
        } else {
            this.path = path.substring(1, path.length());
        }
        this.type = type;
        this.sortKey = -1;
    }

    public final short[] getData() {
        // When no data array was supplied, the title is encoded again through the shared
        // TextEncoder on every call.
        return data == null ? TextEncoder.getInstance().encode(title) : data;
    }

    public final String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return title;
    }
}
