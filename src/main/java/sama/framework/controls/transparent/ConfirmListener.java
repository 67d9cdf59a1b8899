/*
 * Click handler for the date dialog's confirm button. It checks the day, month and year fields
 * through the owning DatePickerButton. If they are invalid, it shows an alert on the current form.
 * Otherwise it builds a PersianDate, shows it as the button text and closes the dialog.
 */
package sama.framework.controls.transparent;

import android.app.Dialog;
import android.view.View;

import sama.framework.app.AppViewer;
import sama.framework.date.PersianDate;
import sama.framework.util.StringUtils;

final class ConfirmListener implements View.OnClickListener {

    final DatePickerButton owner;
    private final Dialog dialog;

    ConfirmListener(DatePickerButton parent, Dialog dialog) {
        owner = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (!owner.isValid()) {
            // The dialog stays open, so the user can correct the fields and confirm again.
            AppViewer.getInstance().getCurrentForm().
                    showAlert(
                            "\u062a\u0627\u0631\u06cc\u062e \u0631\u0627 \u0645\u0639\u062a\u0628\u0631 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f");
        } else {

            // These reads repeat the ones isValid just made, so the values are the ones that
            // passed the check.
            int day = StringUtils.parseInt(owner.dayField.getText().toString());
            int month = StringUtils.parseInt(owner.monthField.getText().toString());
            int year = StringUtils.parseInt(owner.yearField.getText().toString());

            // PersianDate takes year, month and day in that order, the reverse of the order the
            // fields are read above.
            owner.value = new PersianDate(year, month, day);
            owner.setText(
                    owner.value.toString());
            // Closes the dialog. The required flag is not touched here.
            dialog.cancel();
        }
    }
}
