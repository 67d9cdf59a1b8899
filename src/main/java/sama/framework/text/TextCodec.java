/*
 * Turns arrays of glyph codes into display text by writing out each code's decimal value.
 */
package sama.framework.text;

/**
 * UI labels kept as glyph codes (short[]). They are hidden from a reader and are not decoded here:
 * the text shows the codes themselves.
 */
public class TextCodec {
    public static StringBuffer toText(short[] codes) {
        StringBuffer text = new StringBuffer();
        // Null codes give an empty buffer; for example, {12, -2} gives "12 -2".
        for (int i = 0; codes != null && i < codes.length; i++) {
            if (i > 0) {
                text.append(' ');
            }
            text.append(codes[i]);
        }
        return text;
    }
}
