package com.ralvivik.mobile.portal.layout;

import android.view.View;

/**
 * Clears the swiped row's animation once the swipe's duration has elapsed.
 */
final class ClearAnimationRunnable implements Runnable {
	final SwipeTouchListener host;
	private final View target;

	ClearAnimationRunnable(final SwipeTouchListener host, final View target) {
		this.host = host;
		this.target = target;
	}

	@Override
	public final void run() {
		target.clearAnimation();
	}
}
