/*
 * Holds one theme-set global: the suffix for command image names.
 */
package sama.framework.app.dialog;

/**
 * View settings the theme sets (SabaTGU): the suffix of the command images' names.
 */
public class ViewConfig {
    public static String commandSuffix;
}
