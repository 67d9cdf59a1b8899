/*
 * Click handler for the date dialog's cancel button. It cancels the dialog and leaves the owner's
 * date and the field text as they were.
 */
package sama.framework.controls.transparent;

import android.app.Dialog;
import android.view.View;

final class CancelListener implements View.OnClickListener {

    final DatePickerButton owner;
    private final Dialog dialog;

    CancelListener(DatePickerButton parent, Dialog dialog) {
        owner = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
    }
}
