/*
 * Static theme values shared by all text controls; every field is 0 until the theme builder sets
 * it, so controls drawn earlier get zero colors, widths and padding.
 */
package sama.framework.controls.transparent;

/**
 * Theme settings shared by the transparent text controls, set once by the theme builder.
 */
public class TextStyle {
    public static int defaultPlatform;
    public static int sonyPlatform;
    public static int borderColor;
    public static int highlightColor;
    public static int shadowColor;
    public static int borderWidth;
    public static int padding;
}
