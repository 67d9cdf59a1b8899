/*
 * A View built on the context kept in StringUtils, whose members take no action: each getter
 * returns 0 and every other method has an empty body.
 */
package graphics;

import android.view.View;

import sama.framework.util.StringUtils;

@SuppressWarnings("unused")
public class CanvasView extends View {

	/**
	 * The context is taken from StringUtils rather than from a parameter, so it has to be set
	 * before any CanvasView is created.
	 */
	public CanvasView() {
		super(StringUtils.context);
	}

	public void drawImage(final BitmapImage bitmapImage, final int x,
			final int y, final int z) {
	}

	public static int getOffsetX() {
		return 0;
	}

	public static int getOffsetY() {
		return 0;
	}

	public static int getViewHeight() {
		return 0;
	}

	public static int getViewWidth() {
		return 0;
	}

	public static void invalidateView() {
	}

	public static void pause() {
	}

	public static void resume() {
	}

	public static void clear() {
	}

	public static void drawImage() {
	}

	public static void drawLine() {
	}

	public static void lock() {
	}

	public static void recycle() {
	}

	public static void reset() {
	}

	public static void unlock() {
	}

	public static void prepare() {
	}

	public static void prepareText() {
	}

	public static void finishText() {
	}
}
