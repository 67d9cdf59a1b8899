/*
 * Encodes raw characters as indexes into charMap and sums their widths from charOffsets. Both
 * fields start null, so they must be set before either method is used.
 */
package sama.framework.text.font;

/**
 * Width table for a run of raw (Latin) characters: charMap holds the characters, charOffsets their
 * rising x offsets, one more than the characters.
 */
public class CharTable {
    protected final byte mode;
    protected int[] charOffsets = null;
    protected String charMap = null;

    public CharTable(byte mode) {
        this.mode = mode;
    }

    /**
     * Each character becomes its index in charMap; a space becomes -2, as in ArabicShaper.
     */
    public short[] encodeBuffer(StringBuffer textBuffer) {
        short[] codes = new short[textBuffer.length()];
        for (int i = 0; i < codes.length; i++) {
            char c = textBuffer.charAt(i);
            // A character that is not in charMap becomes -1.
            codes[i] = c == ' ' ? -2 : (short) charMap.indexOf(c);
        }
        return codes;
    }

    /**
     * A space (-2) counts 2 units, as in ArabicTextEngine; any other code the gap to the next offset.
     */
    public int measureWidth(short[] codes) {
        int count = 0;
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == -2) {
                count += 2;
            } else {
                // Example: offsets {0, 5, 9} give code 0 a width of 5 and code 1 a width of 4, so
                // {0, -2, 1} measures 5 + 2 + 4 = 11.
                count += charOffsets[codes[i] + 1] - charOffsets[codes[i]];
            }
        }
        return count;
    }
}
