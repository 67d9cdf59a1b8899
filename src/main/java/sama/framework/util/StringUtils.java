package sama.framework.util;

/**
 * Static helpers for text, numbers, paths and sizes used across the framework.
 */
public class StringUtils {

    /**
     * "#RRGGBB" or "#AARRGGBB" (or a colour name) to an ARGB int; bad text throws IllegalArgumentException.
     */
    public static int parseColor(String color) {
        return android.graphics.Color.parseColor(color);
    }

    /**
     * Widens start..end to whole words: start moves back and end moves on to the nearest white space.
     */
    public static int[] expandSelection(String text, int start, int end) {
        while (start > 0 && !Character.isWhitespace(text.charAt(start - 1))) {
            start--;
        }
        while (end < text.length() && !Character.isWhitespace(text.charAt(end))) {
            end++;
        }
        return new int[]{start, end};
    }

    /**
     * Context for views built without one (graphics.CanvasView); must be set before use.
     */
    public static android.content.Context context;

    /**
     * Decimal text to int; text that is not a number (e.g. an empty field) gives 0.
     */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Null or "" is empty.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Paths are asset paths unless absolute ("/..."), marked as files ("!...", as GameConfig's
     * font names) or inline base64 ("....base64").
     */
    public static boolean isAssetPath(String path) {
        return !path.startsWith("/") && !path.startsWith("!") && !path.endsWith(".base64");
    }

    /**
     * Drops the "!" file marker: "!/sdcard/a.png" gives "/sdcard/a.png"; other paths are unchanged.
     */
    public static String normalizePath(String path) {
        return path.startsWith("!") ? path.substring(1) : path;
    }

    /**
     * The base64 text of an inline path: "iVBORw0K....base64" gives "iVBORw0K...".
     */
    public static String getBase64Data(String path) {
        return path.substring(0, path.length() - ".base64".length());
    }

    /**
     * Splits a url after its last '/': [0] up to and with the '/', [1] the file name after it.
     */
    public static String[] splitUrl(String url) {
        int index = url.lastIndexOf('/');
        return new String[]{url.substring(0, index + 1), url.substring(index + 1)};
    }

    /**
     * A font file from the assets, e.g. "fonts/HAmir.ttf"; a missing file throws.
     */
    public static android.graphics.Typeface loadTypeface(android.content.res.AssetManager assets, String path) {
        return android.graphics.Typeface.createFromAsset(assets, path);
    }

    /**
     * The app's data folder (/data/data/<package>); Portlet.restartIfNeeded relaunches the app when it is missing.
     */
    public static java.io.File getDataFile(android.content.Context context) {
        return new java.io.File(context.getApplicationInfo().dataDir);
    }
}
