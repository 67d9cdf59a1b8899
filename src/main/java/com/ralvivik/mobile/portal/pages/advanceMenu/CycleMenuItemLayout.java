package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.LinearLayout;

/**
 * Holds one menu item's icon and label, and the item's angle in whole degrees.
 */
final class CycleMenuItemLayout extends LinearLayout {
	final CycleMenuController owner;
	private final int angle;

	public CycleMenuItemLayout(CycleMenuController cycleMenuController,
			Context context, int angle) {
		super(context);
		owner = cycleMenuController;
		this.angle = angle;
	}

	@Override
	protected final void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
}
