/*
 * An edit field for whole numbers. attachTo builds the TextControl label and field, switches to
 * phone-style input and attaches a NumberTextWatcher that reformats the text as it is typed, with
 * digit grouping when grouped is true. getNumericValue reads the text back as an int.
 */
package sama.framework.controls.transparent;

import android.text.InputType;
import android.view.Gravity;
import android.widget.LinearLayout;

import graphics.BitmapImage;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.config.LayoutFlags;
import sama.framework.util.text.TextReplacer;

public class NumberControl
        extends TextControl {
    public long maxValue;
    public boolean grouped = false;
    public long minValue;
    public boolean allowLeadingZero;

    public NumberControl(final String _iconPath, final short[] _encoded, final StringBuffer _text,
                         final BitmapImage _format, final boolean _grouped) {
        super(_iconPath, _encoded, _text, _format);
        grouped = _grouped;
    }

    public final void setMaxValue(final long _maxValue) {
        maxValue = _maxValue;
    }

    @Override
    public final void attachTo(final TransparentFormPortlet portlet, final LinearLayout mainLayout) {
        super.attachTo(portlet, mainLayout);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.addTextChangedListener(new NumberTextWatcher(this));
        editText.setGravity(Gravity.LEFT);
    }

    /**
     * Returns 0 when TextReplacer.isNumeric rejects the text. Otherwise, every occurrence of the
     * grouping separator's first character is removed before Integer.parseInt. For example, with a
     * comma separator, "12,500" gives 12500.
     */
    public final int getNumericValue() {
        final String amount = getText().toString();
        return TextReplacer.isNumeric(amount) ? Integer
                .parseInt(TextReplacer.removeChar(amount, TextReplacer.toText(LayoutFlags.getGroupingSeparator())
                        .charAt(0))) : 0;
    }

    public final void setMinValue(final long _minValue) {
        minValue = _minValue;
    }

    /**
     * An empty final override, so neither this class nor its subclasses add reset behaviour.
     */
    @Override
    public final void reset() {
    }
}
