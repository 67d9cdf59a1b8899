/*
 * Forwards a long press to PortalPageController.onPageLongClick, always passing the controller's
 * container instead of the pressed view.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.View;

final class LongClickHostListener implements View.OnLongClickListener {
	final PortalPageController host;

	LongClickHostListener(final PortalPageController host) {
		this.host = host;
	}

	@Override
	public final boolean onLongClick(final View ignored) {
		// The result of onPageLongClick decides whether the long press is consumed.
		return PortalPageController.onPageLongClick(host, this.host.container);
	}
}
