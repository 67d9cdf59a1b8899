/*
 * Supplies the medium glyph table, set up like the large one but passing 14 to CharTable and using
 * smaller, still increasing offsets over the same character string.
 */
package sama.framework.chartable;

import graphics.BitmapImage;
import sama.framework.text.font.CharTable;

public final class CharTableMedium extends CharTable {
	protected static BitmapImage defaultBitmap = null;
	private static CharTableMedium instance = null;
	private int[] offsets = { 3, 18, 32, 45, 59, 72, 87, 100, 114, 127, 139,
			154, 160, 169, 180, 193, 204, 222, 236, 250, 264, 277, 292, 304,
			317, 325, 338, 353, 368, 380, 396, 410, 420, 433, 444, 453, 464,
			474, 485, 496, 505, 515, 524, 536, 546, 554, 560, 569, 580, 587,
			601, 612, 623, 634, 645, 656, 666, 675, 684, 692, 703, 714, 724,
			737, 747, 758, 767, 777, 786, 794, 812, 824, 834, 851, 866, 878,
			886, 893, 902, 915, 924, 933, 942, 948, 956, 964, 972, 978, 985,
			995, 1005, 1019, 1031, 1040, 1052, 1063, 1075, 1085, 1097, 1108,
			1119, 1130 };
	private String alphabet = "A\u018fBC\u00c7DEFG\u011fH\u0131IJKLMNO\u00d6PQRS\u015fTU\u00dcVWXYZa\u0259bc\u00e7defg\u011fh\u0131ijklmno\u00f6pqrs\u015ftu\u00fcvwxyz[]!@#$%&*()-+\\{}'\":;.,/?=0123456789";

	public CharTableMedium() {
		super((byte) 14);
		// offsets and alphabet are initialized after super returns and before this line, so the
		// inherited fields receive filled values here.
		charOffsets = offsets;
		charMap = alphabet;
	}

	public static CharTableMedium getInstance() {
		if (instance == null)
			instance = new CharTableMedium();
		return instance;
	}

	/**
	 * Does the same lazy creation as getInstance on the same static field, so both methods return
	 * one shared object.
	 */
	public static CharTableMedium getInstanceChecked() {
		if (instance == null)
			instance = new CharTableMedium();
		return instance;
	}
}
