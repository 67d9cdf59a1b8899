/*
 * Global static theme values shared by every page; each starts as zero, false or null until it is
 * assigned.
 */
package sama.framework.state;

import sama.framework.util.Viewport;

/**
 * Theme settings of the page frame (bar height and colors), set by the theme builder.
 */
public final class FrameStyle {
    public static int barHeight;
    public static int textColor;
    public static int backgroundColor;
    public static int accentColor;
    public static boolean enabled;
    public static Viewport region;
}
