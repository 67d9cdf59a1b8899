/*
 * Forwards every click on the view it is attached to to PortalPageController.onPageClick, passing
 * the controller it was built with.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.View;

final class ClickListener implements View.OnClickListener {
	final PortalPageController host;

	ClickListener(final PortalPageController host) {
		this.host = host;
	}

	@Override
	public final void onClick(final View v) {
		PortalPageController.onPageClick(this.host);
	}
}
