/*
 * Click handler on the date button that shows its dialog, with the fields holding whatever text
 * they last had.
 */
package sama.framework.controls.transparent;

import android.app.Dialog;
import android.view.View;

final class ShowListener implements View.OnClickListener {

    final DatePickerButton owner;
    private final Dialog dialog;

    ShowListener(DatePickerButton parent, Dialog dialog) {
        owner = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View evt) {
        dialog.show();
    }
}
