/*
 * Shows one popup on the UI thread, in the place and manner its DelayedPopupTask gave, and swaps
 * it into the host's popupCache. run reads the popup cached under the item's key, releases it if
 * it is no longer showing, then resets and shows the new item. Finally it stores the new item
 * under that key, so at most one popup per key is tracked.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.View;

import com.popup.PopupItem;

/**
 * UI-thread half of DelayedPopupTask; popupCache holds one popup per key.
 */
final class PopupShowRunnable implements Runnable {
	/**
	 * Its host owns popupCache, which every run for that host shares.
	 */
	final DelayedPopupTask task;
	private final PopupItem item;
	private final boolean animate;
	private final View view;
	private final int xPos;
	private final int yPos;
	private final boolean atBottom;

	PopupShowRunnable(final DelayedPopupTask task, final PopupItem item,
	        final boolean animate, final View view, final int xPos,
	        final int yPos, final boolean atBottom) {
		this.task = task;
		this.item = item;
		this.animate = animate;
		this.view = view;
		this.xPos = xPos;
		this.yPos = yPos;
		this.atBottom = atBottom;
	}

	@Override
	public final void run() {
		final PopupItem cached = (PopupItem) this.task.host.popupCache
		        .get(this.item.key);
		// Only a cached popup that is not showing is replaced; one still showing under the same
		// key blocks this show.
		if (cached == null || cached.showing == false) {
			// The old popup is released before its cache entry is overwritten below.
			if (cached != null)
				cached.release();
			// The reset runs before the size checks and the show below.
			this.item.reset();
			// Preparation needs a measured content size; playAnimation below still runs when it
			// was skipped.
			if (this.animate && this.item.getContentWidth() > 0 && this.item.getContentHeight() > 0)
				this.item.prepareAnimation();
			this.item.show(this.view,
			        this.xPos, this.yPos, this.atBottom);
			if (this.animate)
				this.item.playAnimation();
			// Cached after showing, so the next update for this key finds it.
			this.task.host.popupCache
			        .put(this.item.key, this.item);
		}
	}
}
