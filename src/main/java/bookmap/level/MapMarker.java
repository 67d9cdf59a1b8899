/*
 * Plain data for one map point: Config sets sourceIndex and category after the points are read,
 * and the position lives in node.
 */
package bookmap.level;

import bookmap.geom.Node;

/**
 * A point of the map: its position (map units of the largest level), its type, its group and,
 * for every type but plain, its info.
 */
public final class MapMarker {
    /** A point with no info; MapRenderer draws none of these. */
    public static final int TYPE_PLAIN = 0;
    /** Drawn with its group's icon. */
    public static final int TYPE_FIXED = 1;
    /** Drawn with the marker image when the map has one. */
    public static final int TYPE_ANCHORED = 2;
    /** A state the point lists leave out. */
    public static final int HIDDEN_STATE = 1;

    public int id;
    public int type;
    public int state;
    /** The point's place in the map's ItemTable; a popup lists the other points at its spot. */
    public int sourceIndex;
    /**
     * Its position is node.position, as Config sets it for the cursor.
     */
    public Node node = new Node();
    public MarkerInfo info;
    /** The point's group: the one whose id is its info's id. */
    public MapIcon category;

    /** The text a popup shows for the point: its title. */
    public String getLabel() {
        // Empty when the point has no info.
        return info == null ? "" : info.title;
    }
}
