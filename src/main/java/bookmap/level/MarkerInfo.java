/*
 * Plain holder of a point's texts; Config matches id against GroupStore's ids to set the point's
 * group, and MapMarker.getLabel shows title.
 */
package bookmap.level;

/**
 * The texts of a map point as the data file gives them; id is the point's group.
 */
public final class MarkerInfo {
    /** The id of the group the point belongs to (the point lists' routeId). */
    public int id;
    public String title;
    public String subtitle;
    /** The point's description (PointInfoPage's description). */
    public String detail;
    public String extra;
    public MapMarker marker;
}
