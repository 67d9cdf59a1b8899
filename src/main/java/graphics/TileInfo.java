/*
 * Plain holder for a tile's image, size, index and visibility.
 */
package graphics;

public final class TileInfo {

	/* Public attributes */

	public int height;

	public int width;

	public BitmapImage image;

	public boolean visible = false;

	public int index;

}
