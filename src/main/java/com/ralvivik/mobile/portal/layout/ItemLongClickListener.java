package com.ralvivik.mobile.portal.layout;

import android.view.View;
import android.widget.AdapterView;

import exir.pageManager.ExirListviewPage;
import exir.pageManager.ExirMultiLanguageListPage;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final PortalPageController host;

	ItemLongClickListener(final PortalPageController host) {
		this.host = host;
	}

	@Override
	public final boolean onItemLongClick(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		// The two checks are independent, so a portlet of both types gets selectItem twice. The
		// row is selected before onPageLongClick runs.
		if (ExirListviewPage.class
		        .isAssignableFrom(this.host.page.portlet.getClass()))
			((ExirListviewPage) (this.host.page.portlet))
			        .selectItem(position);
		if (ExirMultiLanguageListPage.class
		        .isAssignableFrom(this.host.page.portlet.getClass()))
			((ExirMultiLanguageListPage) (this.host.page.portlet))
			        .selectItem(position);
		// The result of onPageLongClick decides whether the long click is consumed.
		return PortalPageController.onPageLongClick(this.host, this.host.container);
	}
}
