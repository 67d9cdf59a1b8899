/*
 * Turns a plain tap on the page into onPageClick while tracking the gesture in the controller's
 * shared fields. Its release check matches ItemTouchListener's, so the moved and longClicked flags
 * set by other listeners are read and cleared here.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.MotionEvent;
import android.view.View;

import sama.framework.util.IntPoint;

final class TouchTrackingListener implements View.OnTouchListener {
	final PortalPageController host;

	TouchTrackingListener(final PortalPageController host) {
		this.host = host;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent me) {
		final int action = me.getAction() & MotionEvent.ACTION_MASK;
		// pageOrigin is replaced on every event, while downPoint keeps the down point.
		this.host.pageOrigin = new IntPoint((int) me.getRawX(),
		        (int) me.getRawY());
		if (action == MotionEvent.ACTION_DOWN)
			this.host.downPoint = this.host.pageOrigin;

		if (action == MotionEvent.ACTION_MOVE) {
			this.host.moved = true;
		}

		// Example: down at (50,50), release at (80,50) after a move gives diffX 30, which is over
		// 20, so the drag is not a click. moved and downPoint are cleared either way.
		if (action == MotionEvent.ACTION_UP) {
			if (this.host.moved && this.host.downPoint != null) {
				final int diffX = Math.abs(this.host.downPoint.x - this.host.pageOrigin.x);
				final int diffY = Math.abs(this.host.downPoint.y - this.host.pageOrigin.y);
				this.host.moved = false;
				this.host.downPoint = null;
				if (diffX > 20 || diffY > 20)
					return false;
			}
		}

		// A release that follows a long click only clears the flag, as does every other non-click
		// event, so the next gesture starts with longClicked false.
		if (action == MotionEvent.ACTION_UP && !this.host.longClicked) {
			this.host.longClicked = false;
			PortalPageController.onPageClick(this.host);
		} else
			this.host.longClicked = false;
		return false;
	}
}
