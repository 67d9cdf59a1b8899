/*
 * Supplies the small glyph table, passing 12 to CharTable with its own increasing offsets and the
 * same character string as the medium and large tables.
 */
package sama.framework.chartable;

import graphics.BitmapImage;
import sama.framework.text.font.CharTable;

public final class CharTableSmall extends CharTable {
	protected static BitmapImage defaultBitmap = null;
	private static CharTableSmall instance = null;
	private int[] offsets = { 3, 14, 25, 36, 47, 58, 69, 79, 91, 101, 110,
			123, 128, 135, 144, 154, 163, 177, 188, 200, 212, 222, 234, 243,
			253, 260, 271, 282, 294, 304, 317, 328, 337, 346, 355, 363, 372,
			380, 388, 397, 403, 412, 420, 428, 437, 443, 448, 455, 464, 470,
			481, 489, 498, 507, 516, 525, 533, 540, 547, 553, 562, 571, 579,
			590, 598, 606, 613, 621, 629, 635, 649, 659, 667, 680, 693, 702,
			710, 716, 722, 732, 738, 747, 753, 758, 765, 771, 777, 783, 788,
			796, 804, 814, 824, 832, 841, 850, 859, 868, 878, 886, 895, 903 };
	private String alphabet = "A\u018fBC\u00c7DEFG\u011fH\u0131IJKLMNO\u00d6PQRS\u015fTU\u00dcVWXYZa\u0259bc\u00e7defg\u011fh\u0131ijklmno\u00f6pqrs\u015ftu\u00fcvwxyz[]!@#$%&*()-+\\{}'\":;.,/?=0123456789";

	public CharTableSmall() {
		super((byte) 12);
		// Both values come from field initializers, which have run by this point, so the base
		// class gets filled arrays and strings.
		charOffsets = offsets;
		charMap = alphabet;
	}

	public static CharTableSmall getInstance() {
		if (instance == null)
			instance = new CharTableSmall();
		return instance;
	}

	/**
	 * Identical to getInstance: either call creates the shared table on first use and returns that
	 * same object afterwards.
	 */
	public static CharTableSmall getInstanceChecked() {
		if (instance == null)
			instance = new CharTableSmall();
		return instance;
	}
}
