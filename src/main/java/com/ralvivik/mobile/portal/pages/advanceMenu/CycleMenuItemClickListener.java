package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.view.View;

final class CycleMenuItemClickListener implements View.OnClickListener {
	final CycleMenuController menu;

	CycleMenuItemClickListener(CycleMenuController c) {
		menu = c;
	}

	@Override
	public final void onClick(View v) {
		// Only views tagged with an Integer menu id load services. Other views are ignored.
		if (v != null && v.getTag() != null) {
			int id = ((Integer) v.getTag()).intValue();
			menu.loadItems(id);
		}
	}

}
