/*
 * Dialog button listener for FirstPage whose onClick takes no action of its own.
 */
package com.ralvivik.mobile.portal.pages;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	final FirstPage page;

	DialogCancelListener(FirstPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
