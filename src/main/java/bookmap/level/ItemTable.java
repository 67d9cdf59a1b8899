/*
 * Loads map markers once from a stream and keeps them for the rest of the run: load builds the
 * single instance on its first call, and later calls return it without reading. The stream holds a
 * count, then for each marker its id, type, x and y, followed for every non-plain type by a
 * MarkerInfo id and four texts. MapConfig.getInstance must already return a config, since its
 * scales are read first. getInstance returns null until load has run.
 */
package bookmap.level;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import sama.framework.util.StreamUtils;

public final class ItemTable {
    private static ItemTable instance = null;
    private Vector items = new Vector();
    public int count;
    public int defaultScale;

    private ItemTable(DataInputStream dataInputStream) {
        try {
            this.readItems(dataInputStream);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static ItemTable getInstance() {
        return instance;
    }

    public static ItemTable load(DataInputStream dataInputStream) {
        if (instance == null) {
            instance = new ItemTable(dataInputStream);
        }
        return instance;
    }

    private void readItems(DataInputStream dataInputStream) throws IOException {
        MapConfig mapConfig = MapConfig.getInstance();
        this.defaultScale = mapConfig.getDefaultScale();
        int scale = mapConfig.getScale();
        this.count = StreamUtils.readInt(dataInputStream);
        int i = 0;
        while (i < this.count) {
            MapMarker mapMarker = new MapMarker();
            mapMarker.id = StreamUtils.readInt(dataInputStream);
            mapMarker.type = StreamUtils.readInt(dataInputStream);
            mapMarker.node.position.x = StreamUtils.readInt(dataInputStream);
            mapMarker.node.position.y = StreamUtils.readInt(dataInputStream);
            if (mapMarker.type != MapMarker.TYPE_PLAIN) {
                mapMarker.info = new MarkerInfo();
                mapMarker.info.id = StreamUtils.readInt(dataInputStream);
                // StreamUtils reads texts with readStringBuffer.
                mapMarker.info.title = StreamUtils.readStringBuffer(dataInputStream).toString();
                mapMarker.info.subtitle = StreamUtils.readStringBuffer(dataInputStream).toString();
                mapMarker.info.detail = StreamUtils.readStringBuffer(dataInputStream).toString();
                mapMarker.info.extra = StreamUtils.readStringBuffer(dataInputStream).toString();
                mapMarker.info.marker = mapMarker;
            }
            // Fixed and anchored markers keep the default scale in node.index; every other type
            // takes the current scale.
            mapMarker.node.index = mapMarker.type == MapMarker.TYPE_FIXED || mapMarker.type == MapMarker.TYPE_ANCHORED ? this.defaultScale : scale;
            this.items.addElement(mapMarker);
            ++i;
        }
    }

    public final MapMarker getItem(int index) {
        // Indices at or past the end give null; a negative index makes Vector.elementAt throw.
        if (this.items.size() <= index) {
            return null;
        }
        return (MapMarker)this.items.elementAt(index);
    }

    /**
     * count grows with each addition, so after a complete load it stays equal to items.size().
     */
    public final void addItem(MapMarker mapMarker) {
        this.items.addElement(mapMarker);
        ++this.count;
    }

    /**
     * Linear search that returns the first marker with this id, or null.
     */
    public final MapMarker findItem(int id) {
        int size = this.items.size();
        int i = 0;
        while (i < size) {
            MapMarker mapMarker = (MapMarker)this.items.elementAt(i);
            if (mapMarker.id == id) {
                return mapMarker;
            }
            ++i;
        }
        return null;
    }

    public final Vector getItems() {
        return this.items;
    }

    public final void clear() {
        this.items.removeAllElements();
        this.count = 0;
    }
}
