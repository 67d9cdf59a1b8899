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
     * As parseColor, but text that is not a colour (null, "") gives defaultColor.
     */
    public static int parseColor(String color, int defaultColor) {
        try {
            return android.graphics.Color.parseColor(color);
        } catch (RuntimeException e) {
            return defaultColor;
        }
    }

    /**
     * Density-independent pixels to screen pixels, at the device's density.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The next match of search in text from index from: {start, length}; start is -1 when there is
     * none. With wholeWords a match must not touch a letter or digit on either side.
     */
    public static int[] findNext(String text, int from, String search, boolean wholeWords) {
        int start = text.indexOf(search, from);
        int length = search.length();
        while (wholeWords && start >= 0
                && ((start > 0 && Character.isLetterOrDigit(text.charAt(start - 1)))
                || (start + length < text.length() && Character.isLetterOrDigit(text.charAt(start + length))))) {
            start = text.indexOf(search, start + 1);
        }
        return new int[]{start, length};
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
     * True unless the first letter with a direction is right-to-left (Persian, Arabic, Hebrew).
     */
    public static boolean isLeftToRight(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            byte direction = Character.getDirectionality(text.charAt(i));
            if (direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT || direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                return false;
            }
            if (direction == Character.DIRECTIONALITY_LEFT_TO_RIGHT) {
                return true;
            }
        }
        return true;
    }

    /**
     * Decimal text to int; null or text that is not a number gives defaultValue.
     */
    public static int parseInt(String text, int defaultValue) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return defaultValue;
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

    /**
     * Decimal text to long; null or text that is not a number gives defaultValue.
     */
    public static long toLong(String text, long defaultValue) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Density-independent pixels to screen pixels.
     */
    public static int dipToPixels(android.content.Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A percentage of the screen's height in pixels (the login page's sizes).
     */
    public static int scaledHeight(android.content.Context context, int percent) {
        return context.getResources().getDisplayMetrics().heightPixels * percent / 100;
    }

    /**
     * A percentage of the screen's width in pixels.
     */
    public static int scaledWidth(android.content.Context context, int percent) {
        return context.getResources().getDisplayMetrics().widthPixels * percent / 100;
    }

    /**
     * The bitmap of an image; null for no image.
     */
    public static android.graphics.Bitmap toBitmap(graphics.BitmapImage image) {
        return image == null ? null : image.getBitmap();
    }

    /**
     * The portal server's address (portal AppConfig.applyConfig sets it).
     */
    public static String baseUrl;

    /**
     * The app's data folder, /data/data/<package>, whose databases/ holds the portal database.
     */
    public static String getAppDirectory(android.content.Context context) {
        return context.getApplicationInfo().dataDir;
    }

    /**
     * A day or month number in two digits: 5 gives "05".
     */
    public static String format(int number) {
        return (number < 10 ? "0" : "") + number;
    }
}
