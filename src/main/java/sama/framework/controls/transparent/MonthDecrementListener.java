/*
 * Click handler that lowers the month field by one, never below 1: 3 becomes 2, and 1 stays 1. The
 * day is not adjusted, so a day of 31 stays after moving from month 8 to 7, and isValid rejects it
 * at confirm.
 */
package sama.framework.controls.transparent;

import android.view.View;

import sama.framework.util.StringUtils;

final class MonthDecrementListener implements View.OnClickListener {

    final DatePickerButton owner;

    MonthDecrementListener(DatePickerButton parent) {
        owner = parent;
    }

    @Override
    public final void onClick(View view) {
        if (StringUtils.parseInt(owner.monthField.getText().toString())
                > 1) {
            owner.monthField.setText(
                    String.valueOf(StringUtils.parseInt(owner.monthField.getText().toString())
                            + -1));
        }
    }

}
