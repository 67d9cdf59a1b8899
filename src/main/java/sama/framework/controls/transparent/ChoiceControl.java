/*
 * A spinner-based choice whose getSelectedValue turns the selected spinner position into the type
 * of the matching ListItem in options, not the position itself. The views are built by
 * SpinnerControl.
 */
package sama.framework.controls.transparent;

import android.widget.LinearLayout;

import java.util.Vector;

import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.controls.model.ListItem;

public class ChoiceControl
        extends SpinnerControl {

    private int selectedValue;

    public ChoiceControl(final String _iconPath, final short[] _encoded, final Vector _options,
                         final int _selectionStyle) {
        super(_iconPath, _encoded, _options, _selectionStyle);
    }

    @Override
    public final void attachTo(final TransparentFormPortlet portlet, final LinearLayout mainLayout) {
        super.attachTo(portlet, mainLayout);
    }

    public final int getSelectedValue() {
        selectedValue = (int) spinner.getSelectedItemId();
        final int pos = spinner.getSelectedItemPosition();
        // With no selection (position below 0), null options or an empty list, the result is 0.
        // For example, position 2 returns ((ListItem) options.elementAt(2)).type.
        if (pos >= 0 && options != null && options.size() > 0) {
            selectedValue = ((ListItem) options.elementAt(pos)).type;
        } else {
            selectedValue = 0;
        }
        return selectedValue;
    }

}
