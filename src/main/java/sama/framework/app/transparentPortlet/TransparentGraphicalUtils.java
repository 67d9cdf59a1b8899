/*
 * Portlet subclass that holds drawing fields: cached, background and foreground images, offsets,
 * bounds, size and scale. Its own methods do nothing or return null or 0.
 */
package sama.framework.app.transparentPortlet;

import graphics.BitmapImage;
import sama.framework.app.Portlet;
import sama.framework.util.Viewport;

public class TransparentGraphicalUtils extends Portlet {

	public BitmapImage cache = null;
	public BitmapImage background;
	public BitmapImage foreground;
	public boolean dirty;
	public int offsetX;
	public int offsetY;
	public Viewport bounds;
	public boolean visible;
	protected int width;
	protected int height;
	protected int scale;

	/**
	 * Always returns null, so callers must handle a missing default image.
	 */
	public static BitmapImage getDefaultImage() {
		return null;
	}

	public void refresh() {
	}

	public int getFrameCount() {
		return 0;
	}

}
