/*
 * Runs ArabicShaper.shape over a made-up alphabet whose offset table encodes each letter's index
 * and form, so every output number reads back as which letter and which form the shaper chose. It
 * also checks ArabicTextEngine.mapForms on text carrying a vowel mark.
 */
package sama.framework.text;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * The shaper's letter forms: form k of alphabet index i is offsets[i * 4 + k], here 100 * i + k. Also
 * the text engine's mapping of a found tag back to the marked text.
 */
public class ArabicShaperTest {
    // index 0 beh (joins both ways), 1 alef (joins only to the one before), 39 to 48 the digits
    private static final String ALPHABET = "\u0628\u0627" + "x".repeat(37) + "0123456789";
    /**
     * Four forms per alphabet index; for example, entry 6 holds 100 * 1 + 2 = 102, form 2 of alef.
     */
    private static final short[] OFFSETS = new short[50 * 4];

    static {
        for (int i = 0; i < OFFSETS.length; i++) {
            OFFSETS[i] = (short) (100 * (i / 4) + i % 4);
        }
    }

    private static short[] shape(String text) {
        return ArabicShaper.shape(ALPHABET, OFFSETS, new StringBuffer(text));
    }

    @Test
    public void joiningLettersTakeInitialMedialAndFinalForms() {
        assertArrayEquals(new short[]{0, 1, 2}, shape("\u0628\u0628\u0628"));
        // a space breaks the joining: each word starts again with the initial form
        assertArrayEquals(new short[]{0, 2, -2, 0, 2}, shape("\u0628\u0628 \u0628\u0628"));
    }

    @Test
    public void alefDoesNotJoinTheNextLetter() {
        // Alef gives 100 and 101 (forms 0 and 1 of index 1). The beh after it takes form 3 both
        // times, not the final form 2 it takes after another beh.
        assertArrayEquals(new short[]{100, 3}, shape("\u0627\u0628"));
        assertArrayEquals(new short[]{0, 101, 3}, shape("\u0628\u0627\u0628"));
    }

    @Test
    public void digitRunsAreReversedAndLatinRunsKeepTheirChars() {
        // '1', '2' and '3' sit at indexes 40 to 42 and take form 3, giving 4003, 4103 and 4203,
        // which come back in reverse order.
        assertArrayEquals(new short[]{4203, 4103, 4003}, shape("123"));
        assertArrayEquals(new short[]{-5, 'a', 'b', -5}, shape("^ab^"));
    }

    @Test
    public void aTagAfterAVowelMarkMapsToItsLetters() {
        // beh with fatha, then teh: "\u062a" found at 1 in the plain text is 2..3 in the marked one
        assertArrayEquals(new int[]{2, 3, 1}, ArabicTextEngine.mapForms(new StringBuffer("\u0628\u062a"),
                new StringBuffer("\u0628\u064e\u062a"), "\u062a", 0));
    }
}
