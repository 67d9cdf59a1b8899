/*
 * Click listener for the service icons built by CycleMenuController.loadItems. It reads the
 * ServiceItem stored in the clicked view's tag and reloads it.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.view.View;

import com.ralvivik.mobile.portal.services.ServiceItem;

final class CycleMenuIconClickListener implements View.OnClickListener {
	final CycleMenuController menu;

	CycleMenuIconClickListener(CycleMenuController menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View v) {
		ServiceItem itm = (ServiceItem) v.getTag();
		itm.reload();
	}
}
