/*
 * Captures everything needed to show one popup item (its view, position, animation flag and bottom
 * placement) when it is built. When the timer fires, it hands those values and itself to
 * PopupShowRunnable on the portlet's UI thread. The host's busy flag is read on the timer thread
 * at fire time, not when the task is scheduled.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.View;

import com.popup.PopupItem;

import java.util.TimerTask;

/**
 * Shows a popup item later; TimerTask runs on a timer thread, so the view work is posted to the UI
 * thread.
 */
final class DelayedPopupTask extends TimerTask {
	final PortalPageController host;
	private final PopupItem item;
	private final boolean animate;
	private final View view;
	private final int xPos;
	private final int yPos;
	private final boolean atBottom;

	DelayedPopupTask(final PortalPageController host, final PopupItem item,
	        final boolean animate, final View view, final int xPos,
	        final int yPos, final boolean atBottom) {
		this.host = host;
		this.item = item;
		this.animate = animate;
		this.view = view;
		this.xPos = xPos;
		this.yPos = yPos;
		this.atBottom = atBottom;
	}

	@Override
	public final void run() {
		// While the controller is busy, for example during a swipe, the update is dropped, not
		// retried.
		if (!this.host.busy)
			this.host.page.portlet.runOnUiThread(new PopupShowRunnable(this,
			        this.item, this.animate, this.view, this.xPos, this.yPos,
			        this.atBottom));
	}
}
