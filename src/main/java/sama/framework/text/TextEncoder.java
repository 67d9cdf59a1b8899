/*
 * Lazily created shared encoder whose encodeBuffer and encodeWithTable both pass the alphabet and
 * form tables to ArabicShaper. The two methods differ only in whether Latin runs are marked.
 */
package sama.framework.text;

/**
 * The app's text encoder: turns text into the font's glyph codes through ArabicShaper.
 */
public class TextEncoder extends ArabicTextEngine {
    private static TextEncoder instance = null;

    /**
     * The font's alphabet and its four glyph forms per letter (see ArabicShaper). The font's own
     * tables are not in the tree, so letters encode as spaces (-2); Latin runs keep their chars.
     */
    protected String alphabet = "";
    protected short[] forms = new short[0];

    public TextEncoder() {
        super((byte) 12);
    }

    /**
     * Created on the first call; every later call returns that same object, so its tables are
     * shared.
     */
    public static TextEncoder getInstance() {
        if (instance == null)
            instance = new TextEncoder();
        return instance;
    }

    /**
     * Latin runs are wrapped in -5 markers, so measureWidth sizes them with a CharTable.
     */
    @Override
    public short[] encodeBuffer(StringBuffer textBuffer) {
        return ArabicShaper.preprocess(alphabet, forms, textBuffer);
    }

    /**
     * Straight through the glyph table, without marking Latin runs.
     */
    @Override
    public short[] encodeWithTable(String text) {
        // Builds a fresh buffer from the text on every call before shaping.
        return ArabicShaper.shape(alphabet, forms, new StringBuffer(text));
    }

    /**
     * The glyph-coded UI texts by index. Those texts are not in the tree, so no entry is found.
     */
    public static class ShortArrays {
        /**
         * Returns null for every index, so every caller receives null and must handle the missing
         * entry.
         */
        public static short[] get(int index) {
            return null;
        }
    }
}
