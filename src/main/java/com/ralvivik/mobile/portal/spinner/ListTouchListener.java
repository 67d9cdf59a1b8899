/*
 * Passes every touch on a ListSelector to the view's own onTouchEvent and always reports the event
 * as consumed.
 */
package com.ralvivik.mobile.portal.spinner;

import android.view.MotionEvent;
import android.view.View;

final class ListTouchListener implements View.OnTouchListener {
	final ListSelector owner;
	ListTouchListener(ListSelector owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// keep the parent from stealing the gesture while the list is touched
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN : v.getParent().requestDisallowInterceptTouchEvent(true); break;
			case MotionEvent.ACTION_UP : v.getParent().requestDisallowInterceptTouchEvent(false); break;
		}
		
		v.onTouchEvent(event);
		// Returning true consumes the event even when onTouchEvent did not handle it.
		return true;
	}
}
