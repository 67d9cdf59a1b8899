/*
 * Loads Android bitmaps from assets, files or base64 text, turns them into drawables and
 * BitmapImage wrappers, and re-encodes them to bytes or base64. loadBitmapFrom is the hub: it
 * checks the static bitmapCache by path, otherwise gets a stream from openStream, decodes it and
 * stores the result under that path. decodeBase64 also fills the cache under generated keys, while
 * disposeImage and disposeAll recycle cached bitmaps. Methods without an AssetManager argument use
 * the static assetManager, so it has to be assigned before they load an asset path.
 */
package sama.framework.graphics;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import graphics.BitmapImage;
import sama.framework.util.StringUtils;

public final class ImageLoader {
	public static int sampleSize;
	public static AssetManager assetManager;
	/**
	 * Maps a path, or a generated "n.base64" key, to its decoded Bitmap; shared by the loading and
	 * disposal methods.
	 */
	private static Hashtable bitmapCache = new Hashtable();

	/**
	 * Scales both axes by the same factor with filtering, so 0.5 turns a 200x100 bitmap into
	 * 100x50.
	 */
	public static BitmapDrawable scaleBitmap(Bitmap srcBmp, float scale) {
		BitmapDrawable bitmapDrawable = new BitmapDrawable(srcBmp);
		Bitmap bm = bitmapDrawable.getBitmap();
		int width = bm.getWidth();
		int height = bm.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, true);
		return new BitmapDrawable(resizedBitmap);
	}

	public static BitmapDrawable loadDrawable(String url, AssetManager am) {
		Bitmap _bmp = loadBitmapFrom(url, am);
		return _bmp == null ? null : new BitmapDrawable(_bmp);
	}

	public static Drawable loadDrawableWithPatch(String url, String ninepatch,
			AssetManager am) {
		if (ninepatch != null && ninepatch.length() > 0)
			return createNinePatch(url, am, ninepatch);
		return loadDrawable(url, am);
	}

	public static NinePatchDrawable createNinePatch(String url, AssetManager am,
			String ninepatch) {
		if (ninepatch == null || ninepatch.length() <= 0)
			return null;
		// Both U+060C and ',' act as separators; each value is trimmed, parsed and narrowed to a
		// byte, so 200 becomes -56.
		ninepatch = ninepatch.replace('\u060c', ',');
		byte[] npc = null;
		if (ninepatch != null && ninepatch.length() > 0) {
			String[] values = ninepatch.split(",");
			npc = new byte[values.length];
			for (int i = 0; i < npc.length; i++)
				npc[i] = (byte) StringUtils.parseInt(values[i].trim());
		}
		if (npc == null)
			return null;

		Bitmap bmp = loadBitmapFrom(url, am);
		// Returns null when the image cannot be loaded; the padding Rect passed in is empty.
		return bmp == null ? null : new NinePatchDrawable(bmp, npc, new Rect(),
				null);
	}

	public static BitmapImage scaleImage(BitmapImage bitmapImageWrapper,
			float scale) {
		Bitmap bitmap = bitmapImageWrapper.getBitmap();
		BitmapDrawable bitmapDrawable = scaleBitmap(bitmap, scale);
		return new BitmapImage(bitmapDrawable.getBitmap());
	}

	public static BitmapImage fromStream(InputStream is) {
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		return new BitmapImage(bitmap);
	}

	public static BitmapImage getBlankImage() {
		return null;
	}

	public static BitmapImage loadImage(String url) {
		Bitmap bmp = null;
		// A leading slash is dropped, so "/img/a.png" and "img/a.png" resolve and cache under the
		// same key.
		url = url.startsWith("/") ? url.substring(1) : url;
		bmp = loadBitmapFrom(url, assetManager);
		return bmp == null ? null : new BitmapImage(bmp);
	}

	public static String encodeToBase64(Bitmap image,
			Bitmap.CompressFormat compressFormat) {
		// With no format given JPEG is used, always at quality 100; Base64.DEFAULT output contains
		// line breaks.
		if (compressFormat == null)
			compressFormat = Bitmap.CompressFormat.JPEG;
		ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
		image.compress(compressFormat, 100, byteArrayOS);
		return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
	}

	public static void recycleImage(BitmapImage bitmapImage) {
		// Recycles the bitmap but leaves any cache entry, which loadBitmapFrom later drops and
		// decodes again.
		Bitmap bmp = bitmapImage.getBitmap();
		if (bmp != null)
			bmp.recycle();
	}

	public static byte[] compressByName(Bitmap bmp, String fileName) {
		// The extension test ignores case, so "Photo.PNG" gives PNG bytes; every other name gives
		// JPEG.
		if (fileName.toLowerCase().endsWith(".png"))
			return toBytes(bmp, Bitmap.CompressFormat.PNG);
		else
			return toBytes(bmp, Bitmap.CompressFormat.JPEG);
	}

	public static Bitmap loadBitmap(String url) {
		return loadBitmapFrom(url, assetManager);
	}

	public static Bitmap loadBitmapFrom(String url, AssetManager am) {
		// Null, empty or whitespace-only paths return null before the cache is touched.
		if (url == null)
			return null;
		else if (url.trim().length() <= 0)
			return null;

		Bitmap bmp = null;
		@SuppressWarnings({ "rawtypes" })
		Hashtable bitmapCache = ImageLoader.bitmapCache;
		bmp = (Bitmap) bitmapCache.get(url);

		if (bmp != null) {

			// Recycled entries, from disposeImage or recycleImage, and cached base64 bitmaps are
			// dropped and decoded again; a base64 Bitmap handed out earlier stays usable.
			if (bmp.isRecycled() || url.endsWith(".base64"))
				bitmapCache.remove(url);
			else
				return bmp;
		}

		InputStream is = openStream(url, am);

		if (is == null)
			return null;

		if (is != null) {
			// Each decode starts from fresh options at full resolution (sample size 1).
			BitmapFactory.Options opt = new BitmapFactory.Options();

			opt.inSampleSize = 1;

			opt.inDither = false; // Disable Dithering mode
			opt.inPurgeable = true; // Tell to gc that whether it needs free
									// memory, the Bitmap can be cleared
			opt.inInputShareable = true; // Which kind of reference will be
											// used to recover the Bitmap data
											// after being clear, when it will
											// be used in the future

			bmp = BitmapFactory.decodeStream(is, null, opt);
			// The stream is closed whether or not decoding succeeded; a close failure is only
			// printed.
			try {
				if (is != null)
					is.close();
				is = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Only successful decodes are cached, so a path that failed is tried again on the next
		// call.
		if (bmp != null && url != null) {
			bitmapCache.put(url, bmp);
		}
		return bmp;
	}

	public static BitmapImage getDefaultImage() {
		return BitmapImage.createBlank();
	}

	private static byte[] toBytes(Bitmap bmp, Bitmap.CompressFormat cmprFmt) {
		if (bmp == null)
			return null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Quality 100 is passed; PNG is lossless and ignores it.
		bmp.compress(cmprFmt, 100, bos);

		byte[] data = bos.toByteArray();

		return data;
	}

	public static Bitmap decodeBase64(String str) {
		Bitmap bmp = null;
		@SuppressWarnings({ "rawtypes" })
		Hashtable bitmapCache = ImageLoader.bitmapCache;
		// The condition reduces to a non-null, non-empty string.
		if (str != null && (str == null || str.length() > 0)) {
			byte[] data = Base64.decode(str, Base64.DEFAULT);
			bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
			// The key comes from the current cache size, so 3 entries give "3.base64";
			// loadBitmapFrom never serves such a key from the cache.
			String id = bitmapCache.size() + ".base64";
			if (bmp != null)
				bitmapCache.put(id, bmp);
		}
		return bmp;
	}

	public static Drawable openDrawable(String url, AssetManager am)
			throws IOException {
		Drawable d = null;
		// A null AssetManager yields null even for a file or base64 path; the stream is closed
		// only when one was opened.
		if (am == null)
			return d;

		InputStream is = openStream(url, am);

		if (is != null) {
			d = Drawable.createFromStream(is, null);
			is.close();
		}
		return d;
	}

	/**
	 * SabaTGU's name for getBlankImage.
	 */
	public static BitmapImage getEmptyBitmap() {
		return getBlankImage();
	}

	public static BitmapImage getNullImage() {
		return null;
	}

	private static InputStream openStream(String url, AssetManager am) {
		InputStream is = null;
		// StringUtils.isAssetPath picks the source: asset paths go to the AssetManager, others are
		// normalized and read either as base64 data taken from the path or as a file on disk; open
		// failures are printed and give null.
		if (StringUtils.isAssetPath(url)) {
			try {
				is = am.open(url);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			url = StringUtils.normalizePath(url);
			if (url.endsWith(".base64")) {
				url = StringUtils.getBase64Data(url);
				byte[] data = Base64.decode(url, Base64.DEFAULT);
				is = new ByteArrayInputStream(data);
			} else {
				try {
					is = new FileInputStream(new File(url));
				} catch (FileNotFoundException e) {
					is = null;
					e.printStackTrace();
				}
			}
		}
		return is;
	}

	public static void disposeAll() {
		@SuppressWarnings({ "rawtypes" })
		Hashtable bitmapCache = ImageLoader.bitmapCache;
		// Recycles every cached bitmap while printing a running count, then empties and replaces
		// the table so later loads decode afresh.
		System.out.print(">>>> dispose All Images " + bitmapCache.size()
				+ " : ");
		Bitmap bmp = null;
		int k = 0;
		for (@SuppressWarnings({ "rawtypes" })
		Enumeration enumeration = bitmapCache.elements(); enumeration
				.hasMoreElements();) {
			k++;
			bmp = (Bitmap) enumeration.nextElement();
			if (bmp != null) {
				System.out.print("-" + k);
				bmp.recycle();
			}
			bmp = null;
		}
		System.out.println();
		bitmapCache.clear();
		ImageLoader.bitmapCache = new Hashtable();
	}

	public static void disposeImage(String path) {
		@SuppressWarnings({ "rawtypes" })
		Hashtable bitmapCache = ImageLoader.bitmapCache;
		// Recycles the bitmap under this exact key but keeps the entry; an unknown path does
		// nothing.
		Bitmap bmp = (Bitmap) bitmapCache.get(path);
		if (bmp != null) {
			bmp.recycle();
		}
	}

	public static BitmapImage wrapBase64(String str) {
		// The wrapper is created even when decoding failed and the bitmap is null.
		Bitmap bmp = decodeBase64(str);
		return new BitmapImage(bmp);
	}

	public static BitmapImage loadWrapped(String path) {
		BitmapImage bitmapImage = null;
		// An IOException from BitmapImage.fromBitmap is printed and null is returned.
		try {
			bitmapImage = BitmapImage.fromBitmap(loadBitmapFrom(path,
					assetManager));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmapImage;
	}
}
