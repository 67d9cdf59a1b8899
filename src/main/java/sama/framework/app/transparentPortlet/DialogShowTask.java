/*
 * Wraps dialog.show in a Runnable so code running off the UI thread can hand it over; the portlet
 * argument is not stored.
 */
package sama.framework.app.transparentPortlet;

import sama.framework.app.dialog.LayoutDialog;

/**
 * Shows the search dialog; posted to the UI thread.
 */
final class DialogShowTask implements Runnable {
    private final LayoutDialog dialog;

    DialogShowTask(TransparentMultiContentPortlet portlet, LayoutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.show();
    }
}
