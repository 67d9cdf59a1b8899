/*
 * post queues a ShowDialogTask, holding this poster and the dialog id, on the window's decor view,
 * so the dialog opens on a later UI-thread turn.
 */
package com.ralvivik.mobile.portal.citydb;

import android.app.Activity;

/**
 * Shows an activity's managed dialogs from the message queue (ShowDialogTask), so a dialog asked
 * for while a list is being built opens after it.
 */
final class DialogPoster {
    final Activity activity;

    DialogPoster(Activity activity) {
        this.activity = activity;
    }

    void post(int dialogId) {
        activity.getWindow().getDecorView().post(new ShowDialogTask(this, dialogId));
    }
}
