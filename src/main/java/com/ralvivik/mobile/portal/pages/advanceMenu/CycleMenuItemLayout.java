package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.LinearLayout;

/**
 * Holds one menu item's icon and label. index receives the item's angle in whole degrees.
 */
final class CycleMenuItemLayout extends LinearLayout {
	final CycleMenuController owner;
	private final int index;

	public CycleMenuItemLayout(CycleMenuController cycleMenuController,
			Context context, int index) {
		super(context);
		owner = cycleMenuController;
		this.index = index;
	}

	@Override
	protected final void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
}
