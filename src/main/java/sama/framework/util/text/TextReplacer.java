/*
 * Text helpers built on StringBuffer and Vector. isNumeric and groupDigits both take the grouping
 * character from LayoutFlags, so a number grouped by groupDigits passes isNumeric, and removeChar
 * with that same character undoes the grouping.
 */
package sama.framework.util.text;

/**
 * Static helpers that replace, remove and group characters in text.
 */
public class TextReplacer {

    /**
     * The text without any c: removeChar("1,234", ',') gives "1234".
     */
    public static String removeChar(String text, char c) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != c) {
                result.append(text.charAt(i));
            }
        }
        return result.toString();
    }

    /**
     * True for digits with optional grouping separators ("1,234"); "" is not numeric.
     */
    public static boolean isNumeric(String text) {
        char separator = sama.framework.config.LayoutFlags.getGroupingSeparator();
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i)) && text.charAt(i) != separator) {
                return false;
            }
        }
        // This is reached only when every character passed, so the length check alone decides the
        // empty case.
        return text.length() > 0;
    }

    /**
     * Puts the grouping separator between groups of three digits: "1234567" gives "1,234,567".
     */
    public static String groupDigits(String digits) {
        char separator = sama.framework.config.LayoutFlags.getGroupingSeparator();
        StringBuffer result = new StringBuffer(digits);
        // Inserts run from the right end leftward, so earlier positions stay valid. "1234567" gets
        // a separator at 4 ("1234,567"), then at 1. Three or fewer digits start at i <= 0 and get
        // no separator.
        for (int i = digits.length() - 3; i > 0; i -= 3) {
            result.insert(i, separator);
        }
        return result.toString();
    }

    /**
     * Replaces every from with to, in place: "a\\nb" with "\\n" to "\n" gives "a" newline "b".
     */
    public static void replace(StringBuffer text, String from, String to) {
        // The next search starts after the inserted text, so a to that contains from, as in "a" to
        // "aa", is not replaced again.
        for (int i = text.indexOf(from); i >= 0; i = text.indexOf(from, i + to.length())) {
            text.replace(i, i + from.length(), to);
        }
    }

    /**
     * The parts between separators: split("/sd/a.jpg", "/") gives "", "sd", "a.jpg".
     */
    public static String[] split(String text, String separator) {
        java.util.Vector parts = new java.util.Vector();
        int start = 0;
        // Each separator closes one part. A leading or trailing separator therefore gives an empty
        // part, and text without any separator gives a single part holding all of it.
        for (int i = text.indexOf(separator); i >= 0; i = text.indexOf(separator, start)) {
            parts.addElement(text.substring(start, i));
            start = i + separator.length();
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /**
     * The separator character as text.
     */
    public static String toText(char c) {
        return String.valueOf(c);
    }
}
