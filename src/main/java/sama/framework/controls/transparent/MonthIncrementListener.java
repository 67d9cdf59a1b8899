/*
 * Click handler that raises the month field by one, up to 12. The day is left as it is, so moving
 * from month 6 to 7 with day 31 gives fields that isValid rejects until the day is lowered.
 */
package sama.framework.controls.transparent;

import android.view.View;

import sama.framework.util.StringUtils;

final class MonthIncrementListener implements View.OnClickListener {

    final DatePickerButton owner;

    MonthIncrementListener(DatePickerButton parent) {
        owner = parent;
    }

    @Override
    public final void onClick(View view) {
        if (StringUtils.parseInt(owner.monthField.getText().toString())
                < 12) {
            owner.monthField.setText(String.valueOf(StringUtils.parseInt(owner.monthField.getText().
                    toString()) + 1));
        }
    }
}
