/*
 * Hands out two shared, stateless layouts created once when the class loads; getDefault and
 * getLarge always return the same instances, so callers may compare them by identity.
 */
package sama.framework.layout;

/**
 * Text layout for drawing glyph-coded text on the canvas: one set for normal screens, one for large ones.
 */
public final class TextLayout {
    private static final TextLayout defaultLayout = new TextLayout();
    private static final TextLayout largeLayout = new TextLayout();

    public static TextLayout getDefault() {
        return defaultLayout;
    }

    public static TextLayout getLarge() {
        return largeLayout;
    }

    /**
     * Draws the glyph codes with this layout. The canvas layer (graphics.CanvasView) draws nothing,
     * so neither does this.
     */
    public void apply(short[] text) {
    }
}
