/*
 * Wraps an Android ARGB color int, with a few shared constants and a black default.
 */
package sama.framework.graphics;

import android.graphics.Color;

public final class ColorValue {
    public static ColorValue RED = new ColorValue(Color.RED);
    public static ColorValue WHITE = new ColorValue(Color.WHITE);
    public static ColorValue LIGHT_GRAY = new ColorValue(Color.LTGRAY);
	private final int argb;

	public ColorValue(int color) {
		this.argb = color;
	}

	public static ColorValue getDefaultColor() {
		return new ColorValue(Color.BLACK);
	}

	/**
	 * Builds a fresh black ColorValue on every call only to read back the Color.BLACK value.
	 */
	public static int getColor() {
		return getDefaultColor().argb;
	}
}
