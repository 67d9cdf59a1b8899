/*
 * Abstract base for controls placed on a TransparentFormPortlet. Each subclass builds its Android
 * views in attachTo and adds them to the given layout. The encoded short array holds the label,
 * which getLabel decodes through TextCodec.
 */
package sama.framework.controls.transparent;

import android.widget.LinearLayout;

import graphics.BitmapImage;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.date.PersianDate;
import sama.framework.text.TextCodec;
import sama.framework.text.TextEngine;
import sama.framework.util.Viewport;

public abstract class BaseControl {

    public static TextEngine defaultFont;
    public short[] encoded;
    public Viewport model;
    protected int flags;
    protected BitmapImage format;
    public boolean visible;
    public int viewId;

    public BaseControl() {
    }

    public BaseControl(short[] encoded) {
        this.encoded = encoded;
    }

    public abstract void attachTo(TransparentFormPortlet portlet, LinearLayout mainLayout);

    /**
     * Subclasses such as DateControl override this. The base returns null, so callers must handle
     * a missing value.
     */
    public PersianDate getValue() {
        return null;
    }

    public final String getLabel() {
        return TextCodec.toText(encoded).toString();
    }

}
