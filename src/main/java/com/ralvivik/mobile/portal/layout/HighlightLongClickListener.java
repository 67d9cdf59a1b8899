/*
 * On a long press, raises the controller's longClicked flag and, if highlight selection is
 * enabled, opens the command popup for the pageLongClickHighlightSelect node.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.View;

import exir.pageManager.ExirMultiLanguageListPage;

import sama.framework.app.ViewNode;

final class HighlightLongClickListener implements View.OnLongClickListener {
	final PortalPageController host;

	HighlightLongClickListener(final PortalPageController host) {
		this.host = host;
	}

	@Override
	public final boolean onLongClick(final View v) {
		// The flag is raised before any early return, so the touch listeners treat the following
		// release as a long click even when no popup is shown.
		this.host.longClicked = true;
		if (this.host.page.viewNode == null)
			return false;
		final ViewNode highlight = this.host.page.viewNode
		        .getNodeByKey("pageLongClickHighlightSelect");
		// The portlet must be an ExirMultiLanguageListPage here, because the cast is
		// unconditional.
		if (((ExirMultiLanguageListPage) this.host.page.portlet).isHighlightSelectEnabled() && highlight != null
		        && highlight.children != null)
			this.host.showCommandPopup(highlight);
		// Returning false leaves the long click unconsumed.
		return false;
	}
}
