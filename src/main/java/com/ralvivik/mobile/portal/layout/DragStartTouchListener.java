package com.ralvivik.mobile.portal.layout;

import android.view.MotionEvent;
import android.view.View;

import sama.framework.util.IntPoint;

final class DragStartTouchListener implements View.OnTouchListener {
	final PortalPageController host;

	DragStartTouchListener(final PortalPageController host) {
		this.host = host;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent me) {
		// y is stored relative to the container's top, not the screen. Returns false, so the list
		// still handles the event.
		this.host.pageOrigin = new IntPoint((int) me.getRawX(),
		        (int) me.getRawY() - this.host.container.getTop());
		return false;
	}
}
