package com.ralvivik.mobile.portal.layout;

import android.view.View;

import com.popup.PopupItem;

import java.util.TimerTask;

/**
 * Shows a popup item later; TimerTask runs on a timer thread, so the view work is posted to the UI
 * thread.
 */
final class DelayedUpdateTask extends TimerTask {
	final PortalPageController host;
	private final PopupItem item;
	private final boolean animate;
	private final View view;
	private final int xPos;
	private final int yPos;
	private final boolean force;

	DelayedUpdateTask(final PortalPageController host, final PopupItem item,
	        final boolean animate, final View view, final int xPos,
	        final int yPos, final boolean force) {
		this.host = host;
		this.item = item;
		this.animate = animate;
		this.view = view;
		this.xPos = xPos;
		this.yPos = yPos;
		this.force = force;
	}

	@Override
	public final void run() {
		// While the controller is busy, for example during a swipe, the update is dropped, not
		// retried.
		if (!this.host.busy)
			this.host.page.portlet.runOnUiThread(new UpdateRunnable(this,
			        this.item, this.animate, this.view, this.xPos, this.yPos,
			        this.force));
	}
}
