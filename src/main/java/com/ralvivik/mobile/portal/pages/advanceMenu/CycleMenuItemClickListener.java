package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.view.View;

import com.ralvivik.mobile.portal.layout.MenuEntry;

final class CycleMenuItemClickListener implements View.OnClickListener {
	final CycleMenuController menu;

	CycleMenuItemClickListener(CycleMenuController menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View v) {
		// Only views tagged with an Integer menu id load services. Other views are ignored. The
		// update entry (updateId) also opens the update page and the exit entry (exitId) the exit dialog.
		if (v != null && v.getTag() != null) {
			int id = ((Integer) v.getTag()).intValue();
			if (id == MenuEntry.updateId)
				menu.page.openUpdatePage();
			else if (id == MenuEntry.exitId)
				menu.page.createExitDialog().show();
			menu.loadItems(id);
		}
	}

}
