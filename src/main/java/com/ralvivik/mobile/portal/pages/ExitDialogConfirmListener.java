/*
 * Dialog button listener that finishes the activity held in the static FirstPage.instance, not the
 * page passed to its constructor.
 */
package com.ralvivik.mobile.portal.pages;

import android.content.DialogInterface;

final class ExitDialogConfirmListener implements DialogInterface.OnClickListener {
	final FirstPage page;

	ExitDialogConfirmListener(FirstPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		FirstPage.instance.finish();
	}

}
