/*
 * Slides list rows horizontally under the finger and turns a long enough horizontal release into
 * the page's swipe-right or swipe-left action. Down records the start point. Moves shift the
 * touched row by margins once past a threshold, and disable item clicks and the list's
 * interception. Release either animates a real swipe, with ClearAnimationRunnable and
 * SwipeEndListener finishing it, or snaps the row back and restores clicks. The touched view comes
 * from the list's SwipeListAdapter, and the controller's busy flag marks a swipe in progress.
 */
package com.ralvivik.mobile.portal.layout;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.saba.Animations;
import com.ralvivik.mobile.portal.layout.adapter.SwipeListAdapter;

import exir.pageManager.FormPageBase;

import sama.framework.app.Portlet;
import sama.framework.controls.transparent.cotainer.SelectableListView;
import sama.framework.util.StringUtils;

/**
 * Every event returns false, so the list still scrolls and handles clicks alongside the swipe.
 */
public final class SwipeTouchListener implements View.OnTouchListener {

	private final FormPageBase listPage;
	final Portlet portlet;
	final PortalPageController host;
	final ListView listView;

	/**
	 * swipedView is the touched view last resolved and lastView the row container found for it.
	 * Together they let repeated moves on the same view skip the climb up the hierarchy.
	 */
	private View swipedView;
	private View lastView;

	/**
	 * Adopted lazily from the list on the first release or move, and null until then.
	 */
	private SwipeListAdapter adapter;
	/**
	 * Set on down and cleared only by a release within the vertical slop, so a gesture that has
	 * left the slop keeps snapping the row back.
	 */
	private boolean swiping = false;
	private int downX = 0;
	private int downY = 0;
	private int lastX;

	/**
	 * Pixel thresholds from dpToPx: a release must travel past 45, a move past 25 to start
	 * sliding, and vertical travel past 10 cancels the swipe.
	 */
	private final int swipeDistance = StringUtils.dpToPx(45);
	private final int moveDistance = StringUtils.dpToPx(25);
	private final int slopDistance = StringUtils.dpToPx(10);

	public SwipeTouchListener(final ListView listView,
			final FormPageBase listPage, final Portlet portlet,
			final PortalPageController host) {
		super();

		this.listView = listView;
		this.listPage = listPage;
		this.portlet = portlet;
		this.host = host;
	}

	/**
	 * Climbs from the touched view until reaching a view whose params are
	 * AbsListView.LayoutParams, which is the list row. target ends as that row's direct child, or
	 * as the row itself if the touched view is the row. Only an exact LinearLayout is accepted.
	 * Anything else gives null and leaves the cache unchanged.
	 */
	private View findSwipeTarget(final float distance, final View view) {
		if (view == null)
			return null;
		if (view == this.swipedView) {
			applyMargin(distance, this.lastView);
			return this.lastView;
		}

		// climb up while the parents are not yet the list row itself
		View tmp;
		View current = view;
		View target = view;
		while ((current.getLayoutParams() != null)
		        && (current.getLayoutParams().getClass() != AbsListView.LayoutParams.class)) {
			tmp = (View) current.getParent();
			target = current;
			current = tmp;
		}
		if ((target == null) || (target.getClass() != LinearLayout.class))
			return null;
		this.swipedView = view;
		this.lastView = target;
		applyMargin(distance, target);

		return target;
	}

	/**
	 * Shifts a view sideways without changing its width by pairing the margins. Example: distance
	 * 60 gives leftMargin 60 and rightMargin -60. A list row is replaced by its first child, which
	 * must have LinearLayout.LayoutParams.
	 */
	static void applyMargin(final float distance, View view) {
		if (view.getLayoutParams().getClass() == AbsListView.LayoutParams.class)
			view = ((ViewGroup) view).getChildAt(0);
		final android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) view
		        .getLayoutParams();
		lp.leftMargin = (int) distance;
		lp.rightMargin = -(int) distance;
		view.setLayoutParams(lp);
		view.postInvalidate();
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		final int rawX = (int) event.getRawX();
		final int rawY = (int) event.getRawY();
		final int action = event.getAction();
		// The page origin is recorded on every down, even when swiping is disabled.
		if (action == MotionEvent.ACTION_DOWN) {
			this.host.pageOrigin.x = (int) event.getRawX();
			this.host.pageOrigin.y = (int) event.getRawY();
		}
		// With both swipe commands negative, the listener does nothing more than record the
		// origin.
		if (this.listPage.swipeRightCommand < 0 && this.listPage.swipeLeftCommand < 0)
			return false;
		if (action == MotionEvent.ACTION_DOWN) {
			this.downX = rawX;
			this.downY = rawY;
			this.swiping = true;
			return false;
		}
		if (action == MotionEvent.ACTION_UP) {
			// Adopts the adapter only if it is a SwipeListAdapter; without one no row slides.
			if (this.adapter == null && this.listView.getAdapter() instanceof SwipeListAdapter)
				this.adapter = (SwipeListAdapter) this.listView.getAdapter();
			// Vertical travel past the slop means a scroll, so the row is snapped back to offset 0
			// and nothing else happens.
			if (!this.swiping || (Math.abs(this.downY - rawY) > this.slopDistance)) {
				findSwipeTarget(0, this.adapter == null ? null : this.adapter.touchedView);
				return false;
			}
			this.swiping = false;
			final int direction = rawX - this.downX;
			final int distance = Math.abs(direction);
			// Example: a release 200 px right of the down point gives direction 200. If that is
			// past swipeDistance, it is a right swipe; -200 would be a left swipe.
			if (distance > this.swipeDistance) {
				final View swipedListItem = findSwipeTarget(direction,
				        this.adapter == null ? null : this.adapter.touchedView);
				if (direction > 0) {
					final FormPageBase fpb = this.listPage;
					if (swipedListItem != null)
						swipedListItem.clearAnimation();
					// fillAfter holds the row at the animation's end frame. The delayed
					// ClearAnimationRunnable clears it after the 500 ms duration. Without a row,
					// the swipe command runs at once instead.
					final Animation animation = AnimationUtils.loadAnimation(
					        this.portlet, Animations.swipeRight);
					animation.setDuration(500);
					animation.setFillAfter(true);
					if (swipedListItem != null)
						new Handler().postDelayed(new ClearAnimationRunnable(
						        this, swipedListItem), animation.getDuration());
					animation
					        .setAnimationListener(new SwipeEndListener(this,
					                swipedListItem, fpb, true));
					if (swipedListItem != null)
						swipedListItem.startAnimation(animation);
					else
						fpb.onSwipeRight();
				} else {
					final FormPageBase fpb = this.listPage;
					if (swipedListItem != null)
						swipedListItem.clearAnimation();
					final Animation animation = AnimationUtils.loadAnimation(
					        this.portlet, Animations.swipeLeft);
					animation.setDuration(500);
					animation.setFillAfter(true);
					if (swipedListItem != null)
						new Handler().postDelayed(new ClearAnimationRunnable(this,
						        swipedListItem), animation.getDuration());
					animation
					        .setAnimationListener(new SwipeEndListener(this,
					                swipedListItem, fpb, false));
					if (swipedListItem != null)
						swipedListItem.startAnimation(animation);
					else
						fpb.onSwipeLeft();
				}
				// While the swipe plays, item clicks are off, busy is set and list interception is
				// disabled; SwipeEndListener restores the clicks and busy.
				this.listView.setOnItemClickListener(null);
				this.host.busy = true;
				if (SelectableListView.class.isAssignableFrom(this.listView
				        .getClass()))
					((SelectableListView) this.listView).interceptDisabled = true;
				return false;
			}
			// A horizontal release under the threshold snaps the row back and re-enables clicks,
			// busy and interception.
			findSwipeTarget(0, this.adapter == null ? null : this.adapter.touchedView);
			this.listView
			        .setOnItemClickListener((AdapterView.OnItemClickListener) this.portlet);
			this.host.busy = false;
			if (SelectableListView.class
			        .isAssignableFrom(this.listView.getClass()))
				((SelectableListView) this.listView).interceptDisabled = false;
			return false;
		} else if (action == MotionEvent.ACTION_MOVE) {
			// The move path adopts the adapter only when its class is exactly SwipeListAdapter,
			// while the release path also accepts subclasses.
			this.lastX = rawX;
			// check to see if it is really moving horizontal
			if (this.adapter == null) {
				final ListAdapter la = this.listView
				        .getAdapter();
				if (la.getClass() == SwipeListAdapter.class)
					this.adapter = (SwipeListAdapter) la;
			}
			if (!this.swiping || (Math.abs(this.downY - rawY) > this.slopDistance)) {
				findSwipeTarget(0, this.adapter == null ? null : this.adapter.touchedView);
				return false;
			}
			if (this.adapter != null) {
				final int direction = rawX - this.downX;
				final int distance = Math.abs(direction);
				// Past moveDistance the row follows the finger by its full horizontal offset from
				// the down point.
				if (distance > this.moveDistance) {
					findSwipeTarget(direction, this.adapter.touchedView);
					this.host.busy = true;
					if (SelectableListView.class.isAssignableFrom(this.listView
					        .getClass()))
						((SelectableListView) this.listView).interceptDisabled = true;
				}
				// Item clicks are turned off on every horizontal-eligible move, even under the
				// threshold, so a small slide followed by a release does not also fire a click
				// before the release restores them.
				this.listView.setOnItemClickListener(null);
			}
		}
		return false;
	}
}
