/*
 * Holds one global static int, which stays 0 unless a caller changes it.
 */
package sama.framework.settings;

/**
 * Layout settings read by the text engine; direction 1 selects ArabicTextEngine's B tables.
 */
public final class LayoutFlags {
    public static int direction = 0;
}
