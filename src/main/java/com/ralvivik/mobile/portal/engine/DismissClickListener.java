/*
 * DialogInterface click handler whose onClick performs no action of its own; it only keeps the
 * owning PortalScreen.
 */
package com.ralvivik.mobile.portal.engine;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	DismissClickListener(PortalScreen owner) {

        this.owner = owner;

    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {}

    final PortalScreen owner;

}
