/*
 * Click handler that lowers the day field by one but stops at 1, so this button never takes the
 * day below 1.
 */
package sama.framework.controls.transparent;

import android.view.View;

import sama.framework.util.StringUtils;

final class DayDecrementListener implements View.OnClickListener {

    final DatePickerButton owner;

    DayDecrementListener(DatePickerButton parent) {
        owner = parent;
    }

    @Override
    public final void onClick(View view) {
        // The field is parsed twice, once for the test and once to build the new value. For
        // example, 5 becomes 4, and 1 stays 1.
        if (StringUtils.parseInt(owner.dayField.getText().toString())
                > 1) {
            owner.dayField.setText(
                    String.valueOf(StringUtils.parseInt(owner.dayField.getText().toString())
                            + -1));
        }
    }
}
