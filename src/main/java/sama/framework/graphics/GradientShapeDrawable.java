/*
 * Builds a rounded rectangle filled with a top-to-bottom linear gradient.
 */
package sama.framework.graphics;

import android.graphics.drawable.GradientDrawable;

public final class GradientShapeDrawable extends GradientDrawable {
	public GradientShapeDrawable(int[] colors, int cornerRadius) {
		super(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		try {
			setShape(GradientDrawable.RECTANGLE);
			setGradientType(GradientDrawable.LINEAR_GRADIENT);
			setCornerRadius(cornerRadius);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public GradientShapeDrawable setAlphaPercent(final int alpha) {
		// The argument counts transparency: 0 gives 255 (fully opaque), 100 gives 0, and 50 gives
		// 255 - 12750/100 = 128.
		setAlpha(255 - 255 * alpha / 100);
		return this;
	}
}
