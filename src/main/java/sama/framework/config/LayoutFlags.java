/*
 * Static helpers for the layout of form numbers and labels: a fixed comma separator, and a label's
 * glyph codes from the shared TextEncoder.
 */
package sama.framework.config;

/**
 * Number layout settings of the forms.
 */
public final class LayoutFlags {

    /**
     * The character put between digit groups, as in 1,234,567.
     */
    public static char getGroupingSeparator() {
        return ',';
    }

    /**
     * A label's glyph codes, as the transparent form controls take their captions.
     */
    public static short[] toGlyphs(String text) {
        return sama.framework.text.TextEncoder.getInstance().encode(text);
    }
}
