/*
 * Click handler that raises the year field by one with no upper limit, so 5 becomes 6.
 */
package sama.framework.controls.transparent;

import android.view.View;

import sama.framework.util.StringUtils;

final class YearIncrementListener implements View.OnClickListener {

    final DatePickerButton owner;

    YearIncrementListener(DatePickerButton parent) {
        this.owner = parent;
    }

    @Override
    public final void onClick(View view) {
        owner.yearField.setText(String.valueOf(StringUtils.parseInt(owner.yearField.getText().toString())
                + 1));
    }
}
