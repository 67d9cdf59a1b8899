/*
 * Finishes a swipe once its row animation ends, on behalf of the SwipeTouchListener that created
 * it.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;

import exir.pageManager.FormPageBase;

/**
 * After a swipe animation, resets the row offset, runs onSwipeRight or onSwipeLeft, then clears busy
 * and restores item clicks.
 */
final class SwipeEndListener implements Animation.AnimationListener {
	/**
	 * host.host is the PortalPageController reached through the SwipeTouchListener, whose busy
	 * flag is cleared here.
	 */
	final SwipeTouchListener host;
	private final View view;
	private final FormPageBase listPage;
	/**
	 * right selects which page callback runs: onSwipeRight when true, onSwipeLeft when false.
	 */
	private final boolean right;

	SwipeEndListener(final SwipeTouchListener host, final View view,
			final FormPageBase listPage, final boolean right) {
		this.host = host;
		this.view = view;
		this.listPage = listPage;
		this.right = right;
	}

	@Override
	public final void onAnimationEnd(final Animation arg0) {
		// The margin is reset before the callback runs, so the row is back in place when the page
		// handles the swipe.
		SwipeTouchListener.applyMargin(0, this.view);
		if (this.right)
			this.listPage.onSwipeRight();
		else
			this.listPage.onSwipeLeft();
		this.host.host.busy = false;
		// The portlet must implement AdapterView.OnItemClickListener, because it is cast when item
		// clicks are restored.
		this.host.listView.setOnItemClickListener((AdapterView.OnItemClickListener) this.host.portlet);
	}

	@Override
	public final void onAnimationRepeat(final Animation arg0) {
	}

	@Override
	public final void onAnimationStart(final Animation arg0) {
	}
}
