package sama.framework.controls.transparent;

import android.text.InputType;
import android.view.Gravity;
import android.widget.LinearLayout;

import graphics.BitmapImage;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.config.LayoutFlags;
import sama.framework.util.text.TextReplacer;

/**
 * A text field holding digits, optionally grouped as the user types.
 */
public class NumberControl
        extends TextControl {
    public long amount;
    public boolean grouped = false;
    public long limit;
    public boolean negative;

    public NumberControl(final String _iconPath, final short[] _encoded, final StringBuffer _amount,
                         final BitmapImage _format, final boolean _grouped) {
        super(_iconPath, _encoded, _amount, _format);
        grouped = _grouped;
    }

    public final void setAmount(final long _amount) {
        amount = _amount;
    }

    @Override
    public final void attachTo(final TransparentFormPortlet portlet, final LinearLayout mainLayout) {
        super.attachTo(portlet, mainLayout);
        // The phone input type brings up a numeric keypad.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.addTextChangedListener(new NumberTextWatcher(this));
        editText.setGravity(Gravity.LEFT);
    }

    /**
     * Grouping separators are removed before parsing; text that fails isNumeric gives 0.
     */
    public final int getNumericValue() {
        final String amount = getText().toString();
        return TextReplacer.isNumeric(amount) ? Integer
                .parseInt(TextReplacer.removeChar(amount, TextReplacer.toText(LayoutFlags.getGroupingSeparator())
                        .charAt(0))) : 0;
    }

    public final void setLimit(final long _limit) {
        limit = _limit;
    }

    @Override
    public final void reset() {
    }
}
