package graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

/**
 * BitmapDrawable wrapper with factories for blank, decoded and pixel-built images.
 */
public final class BitmapImage extends BitmapDrawable {

	/* Constructors */
	public BitmapImage() {
	}

	public BitmapImage(Bitmap bitmap) {
		super(bitmap);
	}

	private BitmapImage(String path) {
		super(path);
	}

	/* Public static methods */

	/** Create blank white bitmap (295x256) */
	public static BitmapImage createBlank() {
		final int w = 295;
		final int h = 256;
		// 295 * 256 = 75,520 ARGB ints, all opaque white.
		final int[] pixel = new int[w * h];
		for (int i = 0, length = pixel.length; i < length; i++)
			pixel[i] = 0xffffffff;
		return new BitmapImage(Bitmap.createBitmap(pixel, w, h,
				Bitmap.Config.ARGB_8888));
	}

	/** Create blank white bitmap with user defined size */
	public static BitmapImage createBlankSized(int w, int h) {
		// Unlike fromPixels, w and h are not checked. A negative product makes the array
		// allocation throw.
		final int[] pixel = new int[w * h];
		for (int i = 0, length = pixel.length; i < length; i++)
			pixel[i] = 0xffffffff;
		return new BitmapImage(Bitmap.createBitmap(pixel, w, h,
				Bitmap.Config.ARGB_8888));
	}

	/**
	 * 
	 * @param bitmap
	 * @return new bitmapImage
	 * @throws IOException
	 */
	public static BitmapImage fromBitmap(final Bitmap bitmap)
			throws IOException {
		BitmapImage bitmapImage;
		try {
			bitmapImage = new BitmapImage(bitmap);
		} catch (final Exception e) {
			// Any construction failure is rethrown as an IOException with a fixed message, and the
			// cause is dropped.
			throw new IOException("error");
		}

		return bitmapImage;
	}

	public static CanvasView createView() {
		return null;
	}

	/**
	 * @param filePath
	 * @return new bitmapImage
	 * @throws IOException
	 */
	public static BitmapImage fromPath(final String filePath)
			throws IOException {
		BitmapImage bitmapImage;
		try {
			bitmapImage = new BitmapImage(filePath);
		} catch (final Exception e) {
			throw new IOException("error");
		}

		return bitmapImage;
	}

	/**
	 * 
	 * @param bytes
	 * @return bitmapImage
	 */
	public static BitmapImage decodeBytes(final byte[] bytes, final int length) {
		// Only the first length bytes are decoded. decodeByteArray returns null for undecodable
		// data, so the result may hold no bitmap.
		return new BitmapImage(BitmapFactory
				.decodeByteArray(bytes, 0, length));
	}

	/**
	 * Creates a new image from ARGB pixel values.
	 * 
	 * @param rgb
	 * @param width
	 * @param height
	 * @return new bitmapImage
	 */
	public static BitmapImage fromPixels(final int[] rgb, final int width,
			final int height) {
		// Bad input fails here with these exceptions, before Bitmap.createBitmap is reached.
		if (rgb == null)
			throw new NullPointerException();
		if (width <= 0 || height <= 0)
			throw new IllegalArgumentException();
		return new BitmapImage(Bitmap.createBitmap(rgb, width, height,
				Bitmap.Config.ARGB_8888));
	}

	/* Public methods */

	/**
	 * @return the bitmap width, or 1 if it cannot be read
	 */
	public final int getWidth2() {
		try {
			// Any failure, such as a missing bitmap, yields a width of 1.
			return this.getBitmap().getWidth();
		} catch (final Exception e) {
			return 1;
		}
	}

	public final int getHeight2() {
		// Unlike getWidth2, a failure here propagates to the caller.
		return this.getBitmap().getHeight();
	}

}
