/*
 * Holds one shared static padding value, which stays zero until some code assigns it.
 */
package sama.framework.controls.transparent;

public final class Defaults {

    public static int padding;
}
