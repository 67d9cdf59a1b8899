/*
 * Records where the drag-sort list reports a pointer going down into the controller's pageOrigin.
 */
package com.ralvivik.mobile.portal.layout;

import com.mobeta.android.dslv.OnPositionListener;

final class DragPositionListener implements OnPositionListener {
	final PortalPageController host;

	DragPositionListener(final PortalPageController host) {
		this.host = host;
	}

	@Override
	public final void pointDown(final int x, final int y) {
		// This writes into the existing pageOrigin rather than replacing it, so pageOrigin must
		// already be non-null.
		this.host.pageOrigin.x = x;
		this.host.pageOrigin.y = y;
	}
}
