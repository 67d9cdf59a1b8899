/*
 * Lets the user drag the StatusBar's height and snaps it on release. Down stores the touch point
 * in the host. Each move adds the vertical change since the previous event to the height. Release,
 * cancel and pointer-up start a ResizeAnimation to a target height. The listener always returns
 * true, so it consumes every event it receives.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

final class ResizeTouchListener implements View.OnTouchListener {
	final StatusBar host;

	ResizeTouchListener(final StatusBar host) {
		this.host = host;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent e) {
		final int at = e.getActionMasked();
		final float x = e.getRawX();
		final float y = e.getRawY();
		final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.host.getLayoutParams();
		switch (at) {

		case MotionEvent.ACTION_DOWN:
			this.host.downX = x;
			this.host.downY = y;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			final int currHeight = params.height;
			ResizeAnimation a;
			// moved reflects only the last move's direction, so a drag that ends moving upward
			// collapses to headerHeight. A height exactly equal to listHeight starts no animation.
			if (this.host.moved) {
				if (currHeight >= this.host.headerHeight
				        && currHeight < this.host.listHeight) {
					a = new ResizeAnimation(this.host, params.width,
					        params.height, params.width, this.host.listHeight);
					this.host.rootView.startAnimation(a);
				} else if (currHeight > this.host.listHeight) {
					a = new ResizeAnimation(this.host, params.width,
					        params.height, params.width, this.host.screenHeight);
					this.host.rootView.startAnimation(a);
				}
			}else{
				a = new ResizeAnimation(this.host, params.width,
				        params.height, params.width, this.host.headerHeight);
				this.host.rootView.startAnimation(a);
			}
			break;
		case MotionEvent.ACTION_MOVE:

			// downY is replaced on each move, so yMove is the change since the previous event.
			// Example: downY 500, y 530 gives yMove 30, and a height of 200 becomes 230.
			final float yMove = y - this.host.downY;
			this.host.downX = x;
			this.host.downY = y;
			if (yMove > 0)
				this.host.moved = true;
			else
				this.host.moved = false;

			// A move is skipped if it would take the height below headerHeight.
			if (params.height + (int) yMove >= this.host.headerHeight) {
				params.height += (int) yMove;
				this.host.setLayoutParams(params);
			}
			break;
		}
		this.host.invalidate();
		return true;
	}
}
