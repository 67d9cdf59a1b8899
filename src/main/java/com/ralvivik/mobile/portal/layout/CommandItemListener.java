package com.ralvivik.mobile.portal.layout;

import com.popup.ActionPopup;
import com.popup.PopupItem;
import com.popup.PopupItemListener;

/**
 * Passes a chosen popup item to PortalPageController.showSubMenu, which opens the item's sub menu
 * or runs its command.
 */
final class CommandItemListener implements PopupItemListener {
	final PortalPageController host;

	CommandItemListener(final PortalPageController host) {
		this.host = host;
	}

	@Override
	public final void onItemSelected(final PopupItem dialog, final int itemId) {
		PortalPageController.showSubMenu(host, (ActionPopup) dialog, itemId);
	}
}
