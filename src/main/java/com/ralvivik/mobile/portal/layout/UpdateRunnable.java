package com.ralvivik.mobile.portal.layout;

import android.view.View;

import com.popup.PopupItem;

/**
 * UI-thread half of DelayedUpdateTask; viewCache holds one popup per key.
 */
final class UpdateRunnable implements Runnable {
	final DelayedUpdateTask task;
	private final PopupItem item;
	private final boolean animate;
	private final View view;
	private final int xPos;
	private final int yPos;
	private final boolean force;

	UpdateRunnable(final DelayedUpdateTask task, final PopupItem item,
	        final boolean animate, final View view, final int xPos,
	        final int yPos, final boolean force) {
		this.task = task;
		this.item = item;
		this.animate = animate;
		this.view = view;
		this.xPos = xPos;
		this.yPos = yPos;
		this.force = force;
	}

	@Override
	public final void run() {
		final PopupItem dim = (PopupItem) this.task.host.viewCache
		        .get(this.item.key);
		// Only a cached popup that is not showing is replaced; one still showing under the same
		// key blocks this show.
		if (dim == null || dim.showing == false) {
			if (dim != null)
				dim.release();
			this.item.reset();
			// Preparation needs a measured content size; playAnimation below still runs when it
			// was skipped.
			if (this.animate && this.item.getContentWidth() > 0 && this.item.getContentHeight() > 0)
				this.item.prepareAnimation();
			this.item.show(this.view,
			        this.xPos, this.yPos, this.force);
			if (this.animate)
				this.item.playAnimation();
			// Cached after showing, so the next update for this key finds it.
			this.task.host.viewCache
			        .put(this.item.key, this.item);
		}
	}
}
