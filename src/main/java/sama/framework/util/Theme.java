/*
 * Lazily created shared settings object whose public fields the pages read. The marker images and
 * status bar colours have built-in defaults, while highlightColor and the two map background
 * images start null.
 */
package sama.framework.util;

/**
 * The app's theme settings; a null or empty value means the reader's own default.
 */
public class Theme {
    private static Theme instance;

    /**
     * Colour of a search match ("#AARRGGBB").
     */
    public String highlightColor;

    /**
     * Images of the street map (asset paths): its markers, and the plane and sky behind the tiles.
     */
    public String defaultMarkerImage = "mapadv/marker.png";
    public String startMarkerImage = "mapadv/start.png";
    public String endMarkerImage = "mapadv/end.png";
    public String mapBackgroundImage;
    public String mapSkyImage;

    /**
     * Colours of the pages' status bar and of its texts ("#AARRGGBB").
     */
    public String statusBarColor = "#FF303030";
    public String statusBarTextColor = "#FFFFFFFF";

    /**
     * Created on the first call and returned on every later one, so a field change is seen by
     * every reader.
     */
    public static Theme getInstance() {
        if (instance == null) {
            instance = new Theme();
        }
        return instance;
    }
}
