/*
 * Click handler that raises the day field by one within the month's length: up to 31 for months 1
 * to 6 and up to 30 for later months.
 */
package sama.framework.controls.transparent;

import android.view.View;

import sama.framework.util.StringUtils;

final class DayIncrementListener implements View.OnClickListener {

    final DatePickerButton owner;

    DayIncrementListener(DatePickerButton parent) {
        owner = parent;
    }

    @Override
    public final void onClick(View view) {
        int day = StringUtils.parseInt(owner.dayField.getText().toString());
        int month = StringUtils.parseInt(owner.monthField.getText().toString());
        // With month 7 and day 30 nothing happens. With month 6 and day 30 the day becomes 31. A
        // month value of 0 or less also uses the 31-day limit.
        if (month > 6 && day
                < 30
                || month <= 6 && day
                < 31) {
            owner.dayField.setText(
                    String.valueOf(StringUtils.parseInt(owner.dayField.getText().toString())
                            + 1));
        }
    }
}
