/*
 * Keeps a group's flags as text and parses them lazily into the level numbers that hasFlag and
 * isVisible test; createImage makes a fallback icon.
 */
package bookmap.level;

import android.graphics.Bitmap;

import graphics.BitmapImage;

/**
 * A group (category) of map points: its id, name and the zoom levels it shows at, kept as the
 * flags text "1,2,3" (level numbers, comma separated; empty hides the group).
 */
public final class MapIcon {
    public int id;
    public String name;
    public String flags = "";
    /** The flags read into level numbers; null until applyFlags runs. */
    public int[] parsedFlags;

    /** Reads the flags text into parsedFlags; anything but a number is skipped. */
    public void applyFlags() {
        // Example: "1, 2,x" splits into "1", " 2", "x" and yields {1, 2}; an empty text splits
        // into one empty part, which fails to parse, so no level is kept.
        String[] parts = flags == null ? new String[0] : flags.split(",");
        int[] levels = new int[parts.length];
        int count = 0;
        for (int i = 0; i < parts.length; i++) {
            try {
                levels[count] = Integer.parseInt(parts[i].trim());
                count++;
            } catch (NumberFormatException e) {
            }
        }
        // Copied into an exact-length array so its length is the number of levels parsed.
        parsedFlags = new int[count];
        System.arraycopy(levels, 0, parsedFlags, 0, count);
    }

    /** True when the group shows at this zoom level. */
    public boolean hasFlag(int level) {
        // Parsed only once, so a later change to flags takes effect only after applyFlags runs
        // again.
        if (parsedFlags == null)
            applyFlags();
        for (int i = 0; i < parsedFlags.length; i++) {
            if (parsedFlags[i] == level)
                return true;
        }
        return false;
    }

    /** True when the group shows at some zoom level. */
    public boolean isVisible() {
        if (parsedFlags == null)
            applyFlags();
        return parsedFlags.length > 0;
    }

    /** The icon drawn when the map has no image for the group: a square in a colour of its own. */
    public BitmapImage createImage() {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        // The mask keeps the low 24 bits, so overflow of the product does not matter and alpha
        // stays opaque; id 0 gives 0xff2f6fbf, id 1 gives 0xff89aad6.
        bitmap.eraseColor(0xff000000 | (0x2f6fbf + id * 0x5a3b17) & 0xffffff);
        return new BitmapImage(bitmap);
    }
}
