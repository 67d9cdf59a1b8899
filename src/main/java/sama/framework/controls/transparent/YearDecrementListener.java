/*
 * Click handler that lowers the year field by one with no lower bound. A year of 0 or less is then
 * rejected by isValid at confirm.
 */
package sama.framework.controls.transparent;

import android.view.View;

import sama.framework.util.StringUtils;

final class YearDecrementListener implements View.OnClickListener {

    final DatePickerButton owner;

    YearDecrementListener(DatePickerButton parent) {
        this.owner = parent;
    }

    @Override
    public final void onClick(View view) {
        owner.yearField.setText(String.valueOf(StringUtils.parseInt(owner.yearField.getText().toString())
                + -1));
    }
}
