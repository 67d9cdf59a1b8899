/*
 * Supplies the largest of the three glyph tables built on CharTable: one shared instance whose
 * charMap string lists the drawable characters and whose charOffsets array holds increasing
 * numbers, set up after the base constructor receives 20.
 */
package sama.framework.chartable;

import graphics.BitmapImage;
import sama.framework.text.font.CharTable;

public final class CharTableLarge extends CharTable {
	protected static BitmapImage defaultBitmap = null;
	private static CharTableLarge instance = null;
	private int[] offsets = { 5, 23, 41, 57, 74, 91, 109, 125, 142, 160, 173,
			192, 200, 211, 225, 242, 256, 277, 295, 313, 330, 347, 365, 380,
			395, 406, 423, 441, 460, 476, 495, 513, 526, 541, 554, 567, 581,
			593, 607, 621, 631, 644, 656, 670, 684, 693, 701, 712, 725, 734,
			751, 765, 779, 792, 807, 821, 832, 844, 855, 865, 878, 892, 905,
			922, 934, 947, 959, 971, 983, 993, 1016, 1030, 1043, 1064, 1083,
			1097, 1108, 1117, 1128, 1145, 1155, 1165, 1178, 1185, 1196, 1205,
			1215, 1223, 1232, 1245, 1257, 1273, 1289, 1302, 1316, 1330, 1344,
			1357, 1372, 1385, 1398, 1412 };
	private String alphabet = "A\u018fBC\u00c7DEFG\u011fH\u0131IJKLMNO\u00d6PQRS\u015fTU\u00dcVWXYZa\u0259bc\u00e7defg\u011fh\u0131ijklmno\u00f6pqrs\u015ftu\u00fcvwxyz[]!@#$%&*()-+\\{}'\":;.,/?=0123456789";

	public CharTableLarge() {
		super((byte) 20);
		// Field initializers run once super returns, so offsets and alphabet are already filled
		// when they are handed to the inherited fields here.
		charOffsets = offsets;
		charMap = alphabet;
	}

	public static CharTableLarge getInstance() {
		if (instance == null)
			instance = new CharTableLarge();
		return instance;
	}
}
