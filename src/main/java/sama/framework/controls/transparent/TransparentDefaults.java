/*
 * Holds two static strings naming a font family and a font style; it extends FormControl and adds
 * no behaviour of its own.
 */
package sama.framework.controls.transparent;

import sama.framework.controls.form.FormControl;

public final class TransparentDefaults
        extends FormControl
{
    public static String fontFamily;
    public static String fontStyle;
}
