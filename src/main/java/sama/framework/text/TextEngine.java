/*
 * Abstract base for engines that encode text into short codes and measure them; it keeps the
 * construction mode, read through getMode, and an offsets table that subclasses fill.
 */
package sama.framework.text;

import android.graphics.Typeface;

import graphics.BitmapImage;

public abstract class TextEngine {
    protected BitmapImage converter = null;
    public Typeface typeface = null;

    private int mode = 0;
    protected int[] offsets = null;
    protected int baseline = 0;

    public int textSize = 0;

    public TextEngine(byte mode) {
        this.mode = mode;
    }

    public TextEngine(byte mode, byte size) {
        this.mode = mode;
    }

    public abstract short[] encodeBuffer(StringBuffer textBuffer);

    public abstract short[] encode(String text);

    public abstract int measureWidth(short[] codes);

    public abstract int getHeight(short[] codes);

    public abstract int measure(short[] codes);

    public final int getMode() {
        return mode;
    }

}
