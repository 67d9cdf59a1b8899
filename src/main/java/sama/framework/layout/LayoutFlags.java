package sama.framework.layout;

/**
 * Text layout for drawing glyph-coded text on the canvas: one set for normal screens, one for large ones.
 */
public final class LayoutFlags {
    private static final LayoutFlags defaultFlags = new LayoutFlags();
    private static final LayoutFlags largeFlags = new LayoutFlags();

    public static LayoutFlags getDefault() {
        return defaultFlags;
    }

    public static LayoutFlags getLarge() {
        return largeFlags;
    }

    /**
     * Draws the glyph codes with this layout. The canvas layer (graphics.CanvasView) draws nothing,
     * so neither does this.
     */
    public void apply(short[] text) {
    }
}
