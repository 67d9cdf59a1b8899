/*
 * Reads the point map's data once, on the first getInstance call, and shares that one object. load
 * reads the settings and colours, then hands the same stream to GroupStore, MapData and ItemTable
 * in that order. Each continues where the last stopped, so this order must match the file. Last,
 * it numbers the points and links each to its group, which needs the groups read first.
 */
package bookmap.level;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import bookmap.geom.Point;
import sama.framework.app.AppConfig;
import sama.framework.util.StreamUtils;

/**
 * The point map's settings and data, read once from the map's data file (asset ps/map.bin): the
 * settings, then the groups (GroupStore), the levels (MapData) and the points (ItemTable).
 */
public final class Config {
    /** 2 selects the four-icon key menu (menu6). */
    public static int variant = 0;
    /** 0 draws the cursor and lets it be selected. */
    public static int mode;
    /** The first line of the cursor's popup. */
    public static String header = "";
    /**
     * Built on the first getInstance call; later calls return it even when the file was missing or
     * failed to read.
     */
    private static Config instance;

    public MapData levels;
    public ItemTable markers;
    public GroupStore filter;
    public final MapMarker cursor = new MapMarker();
    public final MapInfo mapInfo = new MapInfo();
    /** Route colours (0xAARRGGBB). */
    public final Vector<Integer> colors = new Vector<Integer>();
    public boolean useMarkerImage;
    public boolean usePinImage;
    public boolean useDefaultIcon;
    public boolean mapEnabled;
    /** The point the map opens on; 0 opens on the map's centre, below 0 where the renderer starts. */
    public int startMarkerId;

    /** The map's region; its centre is where the map opens. */
    public static final class MapInfo {
        public final Region region = new Region();
    }

    public static final class Region {
        public final Point center = new Point(0, 0);
    }

    public static Config get() {
        return getInstance();
    }

    public static Config getInstance() {
        if (instance == null) {
            instance = new Config();
            // The asset path depends on AppConfig.isAndroid; a missing resource gives a null
            // stream, which load takes as no data.
            instance.load(Config.class.getResourceAsStream(AppConfig.isAndroid ? "/assets/ps/map.bin" : "/ps/map.bin"));
        }
        return instance;
    }

    /**
     * Settings layout: header text, mode, start point id, centre x and y, cursor x and y, the
     * flags useMarkerImage, usePinImage, useDefaultIcon and mapEnabled (one byte each), a colour
     * count and the colours. A point's group is the group whose id is its info's id.
     */
    private void load(InputStream in) {
        // With no stream, levels, markers and filter stay null and the settings keep their
        // defaults.
        if (in == null)
            return;
        DataInputStream dis = new DataInputStream(in);
        try {
            // The reads must follow the layout exactly; an IOException stops here and every field
            // not yet read keeps its default.
            header = StreamUtils.readStringBuffer(dis).toString();
            mode = StreamUtils.readInt(dis);
            startMarkerId = StreamUtils.readInt(dis);
            mapInfo.region.center.x = StreamUtils.readInt(dis);
            mapInfo.region.center.y = StreamUtils.readInt(dis);
            cursor.node.position.x = StreamUtils.readInt(dis);
            cursor.node.position.y = StreamUtils.readInt(dis);
            useMarkerImage = StreamUtils.readBoolean(dis);
            usePinImage = StreamUtils.readBoolean(dis);
            useDefaultIcon = StreamUtils.readBoolean(dis);
            mapEnabled = StreamUtils.readBoolean(dis);
            int count = StreamUtils.readInt(dis);
            // A count of 0 or less reads no colours.
            for (int i = 0; i < count; i++)
                colors.addElement(new Integer(StreamUtils.readInt(dis)));
            filter = GroupStore.load(dis);
            levels = MapData.load(dis);
            markers = ItemTable.load(dis);
            Vector points = markers.getItems();
            for (int i = 0; i < points.size(); i++) {
                MapMarker point = (MapMarker) points.elementAt(i);
                // The index follows ItemTable's order, so point i of getItems has sourceIndex i.
                point.sourceIndex = i;
                // Points without info, and points whose info id matches no group, keep a null
                // category.
                if (point.info != null)
                    point.category = filter.findGroup(point.info.id);
            }
            dis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
