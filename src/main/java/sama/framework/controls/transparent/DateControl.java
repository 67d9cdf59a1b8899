package sama.framework.controls.transparent;

import android.text.InputType;
import android.view.Gravity;
import android.widget.LinearLayout;

import graphics.BitmapImage;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.date.PersianDate;

public class DateControl
        extends TextControl {
    public static int kind;
    public static int highlightColor;

    /**
     * A null date shows as an empty field rather than failing.
     */
    public DateControl(final String _iconPath, final short[] _encoded, final PersianDate _value, final BitmapImage _format) {
        super(_iconPath, _encoded, new StringBuffer(_value != null ? _value.toString() : ""), _format);
    }

    @Override
    public final void attachTo(final TransparentFormPortlet portlet, final LinearLayout mainLayout) {
        // The watcher is added after super has set the initial text, so that text keeps its form
        // until the user first edits it.
        super.attachTo(portlet, mainLayout);
        editText.addTextChangedListener(new DateTextWatcher(this));
        editText.setInputType(InputType.TYPE_CLASS_DATETIME);
        editText.setGravity(Gravity.LEFT);
    }

    /**
     * The value is re-read from the field on each call, so it reflects the latest edit.
     */
    @Override
    public final PersianDate getValue() {
        PersianDate date = null;
        try {
            // gets the date as a text and tries to create an
            // actual date out of it;
            // if the date is malformed, it just sets it to
            // null;
            date = new PersianDate(getText().toString());
        } catch (final Exception _ex) {
        }
        return date;
    }
}
