/*
 * A single static color that controls read; it is 0 until set.
 */
package sama.framework.controls;

/**
 * Theme color shared by the controls, set by the theme builder.
 */
public final class ControlTheme {
    public static int color;
}
