/*
 * Dismisses the search dialog on click; the portlet argument is accepted but not kept.
 */
package sama.framework.app.transparentPortlet;

import android.view.View;

import sama.framework.app.dialog.LayoutDialog;

/**
 * Close button of the search dialog.
 */
final class CloseClickListener implements View.OnClickListener {
    private final LayoutDialog dialog;

    CloseClickListener(TransparentMultiContentPortlet portlet, LayoutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
