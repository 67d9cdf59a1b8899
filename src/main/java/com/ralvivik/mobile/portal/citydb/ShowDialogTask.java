/*
 * Runnable that, each time it runs, asks the owner's activity to show the dialog whose id was
 * given at construction.
 */
package com.ralvivik.mobile.portal.citydb;

final class ShowDialogTask implements Runnable {

    final DialogPoster owner;

    private final int dialogId;

    ShowDialogTask(DialogPoster owner, int dialogId) {

        this.owner = owner;
        this.dialogId = dialogId;

    }

    @Override
    public final void run() {

        owner.activity.showDialog(dialogId);

    }

}
