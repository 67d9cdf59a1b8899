/*
 * Runnable that shows the given PopupDialog each time it runs; the PortalScreen owner is only
 * stored.
 */
package com.ralvivik.mobile.portal.engine;

import com.ralvivik.mobile.portal.utils.dialog.PopupDialog;

final class ShowPopupRunnable implements Runnable {

	ShowPopupRunnable(PortalScreen owner, PopupDialog dialog) {

        this.owner = owner;
        this.dialog = dialog;

    }

    @Override
    public final void run() {

    	dialog.show();
    	
    }

	final PortalScreen owner;
	
	private final PopupDialog dialog;

}
