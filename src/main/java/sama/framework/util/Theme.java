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

    public static Theme getInstance() {
        if (instance == null) {
            instance = new Theme();
        }
        return instance;
    }
}
