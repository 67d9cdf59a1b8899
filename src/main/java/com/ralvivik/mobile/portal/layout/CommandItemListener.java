/*
 * Holds one PortalPageController and sends each selection to its static showSubMenu.
 */
package com.ralvivik.mobile.portal.layout;

import com.popup.ActionPopup;
import com.popup.PopupItem;
import com.popup.PopupItemListener;

/**
 * Passes a popup item selection unchanged to PortalPageController.showSubMenu for this host.
 */
final class CommandItemListener implements PopupItemListener {
	final PortalPageController host;

	CommandItemListener(final PortalPageController host) {
		this.host = host;
	}

	@Override
	public final void onItemSelected(final PopupItem dialog, final int itemId) {
		// The item must be an ActionPopup; any other PopupItem throws ClassCastException here.
		PortalPageController.showSubMenu(host, (ActionPopup) dialog, itemId);
	}
}
