/*
 * Collection of independent static helpers. The only shared state is the static context, baseUrl
 * and dataDir fields, which callers assign and read. Colour, number and path parsing each fall
 * back to a default or throw as the individual method says. The Android helpers read display
 * metrics and app info from the given Context or from the system resources.
 */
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
        // Adds 0.5 before the cast to round to the nearest pixel: 10 dp at density 1.5 gives 15,
        // and 3 dp gives (int) 5.0 = 5. This uses the system resources, not an app Context.
        return (int) (dp * android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The next match of search in text from index from: {start, length}; start is -1 when there is
     * none. With wholeWords a match must not touch a letter or digit on either side.
     */
    public static int[] findNext(String text, int from, String search, boolean wholeWords) {
        // indexOf treats a negative from as 0; an empty search matches at from immediately and has
        // length 0.
        int start = text.indexOf(search, from);
        int length = search.length();
        // Example: findNext("catalog cat", 0, "cat", true) first matches at 0, but 'a' follows it,
        // so it retries from 1; the match at 8 has a space before it and the text's end after it,
        // giving {8, 3}.
        while (wholeWords && start >= 0
                && ((start > 0 && Character.isLetterOrDigit(text.charAt(start - 1)))
                || (start + length < text.length() && Character.isLetterOrDigit(text.charAt(start + length))))) {
            // Restarts one past the rejected start, so overlapping matches are still tried.
            start = text.indexOf(search, start + 1);
        }
        return new int[]{start, length};
    }

    /**
     * Widens start..end to whole words: start moves back and end moves on to the nearest white space.
     */
    public static int[] expandSelection(String text, int start, int end) {
        // Example: "hello world" with start 2 and end 8 gives {0, 11}, because start walks back to
        // 0 and end runs to the end of the text.
        while (start > 0 && !Character.isWhitespace(text.charAt(start - 1))) {
            start--;
        }
        // end is exclusive: it stops on the white space, not after it; a start already next to
        // white space stays where it is.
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
            // Integer.parseInt also throws NumberFormatException for null and for values beyond
            // the int range, so those give 0 as well.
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
            // Only the first strong character decides. In "123 abc", the digits are not strong and
            // are skipped, so the text is left-to-right; text with no strong character, such as ""
            // or "42", also counts as left-to-right.
            byte direction = Character.getDirectionality(text.charAt(i));
            // Both the general right-to-left class and the Arabic letter class count as
            // right-to-left.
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
            // Overflow, such as a value above 2147483647, also gives defaultValue.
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
        // Example: "img/a.png" is an asset path, while "/sdcard/a.png", "!a.png" and "abc.base64"
        // are not; null throws NullPointerException.
        return !path.startsWith("/") && !path.startsWith("!") && !path.endsWith(".base64");
    }

    /**
     * Drops the "!" file marker: "!/sdcard/a.png" gives "/sdcard/a.png"; other paths are unchanged.
     */
    public static String normalizePath(String path) {
        // Only one leading marker is removed, so "!!a" gives "!a".
        return path.startsWith("!") ? path.substring(1) : path;
    }

    /**
     * The base64 text of an inline path: "iVBORw0K....base64" gives "iVBORw0K...".
     */
    public static String getBase64Data(String path) {
        // The caller must check for the ".base64" suffix first, since the last seven characters
        // are cut off whatever they are.
        return path.substring(0, path.length() - ".base64".length());
    }

    /**
     * Splits a url after its last '/': [0] up to and with the '/', [1] the file name after it.
     */
    public static String[] splitUrl(String url) {
        // With no '/', index is -1, so [0] is "" and [1] is the whole url; a url ending in '/'
        // gives an empty [1].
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
            // Long.parseLong throws NumberFormatException on null as well as on bad text, which is
            // why both give the default.
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Density-independent pixels to screen pixels.
     */
    public static int dipToPixels(android.content.Context context, int dip) {
        // Same rounding as dpToPx, but uses the given context's display metrics rather than the
        // system's.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Screen pixels to density-independent pixels (the unit PageLayout's sizes are given in).
     */
    public static int toDips(android.content.Context context, int pixels) {
        // Divides by the density and rounds half up: at density 1.5, 45 px gives 30 and 46 px
        // gives (int) 31.17 = 31.
        return (int) (pixels / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A percentage of the screen's height in pixels (the login page's sizes).
     */
    public static int scaledHeight(android.content.Context context, int percent) {
        // Multiplies before dividing so the integer division loses less: 1280 px at 25 percent
        // gives 320, and 1280 at 33 gives 422.
        return context.getResources().getDisplayMetrics().heightPixels * percent / 100;
    }

    /**
     * A percentage of the screen's width in pixels.
     */
    public static int scaledWidth(android.content.Context context, int percent) {
        // Same arithmetic as scaledHeight, applied to the screen width.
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
     * The folder under the app's folder that holds fetched services and the widget's text file.
     */
    public static String dataDir = "files";

    /**
     * A url's server and the rest: "http://host:8080/Systems/List.xml" gives "http://host:8080"
     * and "/Systems/List.xml"; a url with no path gives it whole and "".
     */
    public static String[] splitBaseUrl(String url) {
        int index = url.indexOf('/', url.indexOf("://") + 3);
        return index < 0 ? new String[]{url, ""} : new String[]{url.substring(0, index), url.substring(index)};
    }

    /**
     * The UTF-8 text of a file; null when it cannot be read.
     */
    public static String readText(String path) {
        try {
            java.io.DataInputStream in = new java.io.DataInputStream(new java.io.FileInputStream(path));
            // The array is sized to the file's current length, and readFully fills it exactly.
            byte[] data = new byte[(int) new java.io.File(path).length()];
            in.readFully(data);
            in.close();
            return new String(data, "UTF-8");
        } catch (java.io.IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The login's password digest: the MD5 of the text's UTF-8 bytes in lower-case hex, so
     * "1234" gives "81dc9bdb52d04dc20036dbd8313ed055".
     */
    public static String encrypt(String text) {
        try {
            StringBuffer hex = new StringBuffer();
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            for (int i = 0; i < digest.length; i++) {
                // OR-ing in 0x100 forces three hex digits and substring(1) drops the leading 1, so
                // byte 0x0a becomes "0a" rather than "a".
                hex.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
            }
            return hex.toString();
        } catch (Exception e) {
            // A null text also lands here, as a NullPointerException caught by the broad catch,
            // and comes out wrapped in IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A day or month number in two digits: 5 gives "05".
     */
    public static String format(int number) {
        // Pads only values below 10; 100 stays "100", and nothing is cut to two digits.
        return (number < 10 ? "0" : "") + number;
    }

    /**
     * Whether a file exists at the path (the map page's copies of its assets).
     */
    public static boolean fileExists(android.content.Context context, String path) {
        // Folders do not count, because isFile is false for a directory.
        return new java.io.File(path).isFile();
    }

    /**
     * Whether a file or folder exists at the path.
     */
    public static boolean pathExists(String path) {
        // Unlike fileExists, a folder counts as existing.
        return new java.io.File(path).exists();
    }

    /**
     * Copies an asset to a file, making its folder.
     */
    public static void copyAsset(android.content.res.AssetManager assets, String asset, String path) throws java.io.IOException {
        // The path must have a folder part, since getParentFile returns null for a bare file name.
        new java.io.File(path).getParentFile().mkdirs();
        java.io.InputStream in = assets.open(asset);
        java.io.OutputStream out = new java.io.FileOutputStream(path);
        byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks; an existing file at the path is overwritten from the start.
        for (int n; (n = in.read(buffer)) != -1; )
            out.write(buffer, 0, n);
        out.close();
        in.close();
    }
}
