/*
 * Removes a row from the page's ListViewPage when the drag-sort list reports a removal, after
 * logging the index.
 */
package com.ralvivik.mobile.portal.layout;

import com.mobeta.android.dslv.DragSortListView;

import exir.pageManager.ExirListviewPage;
import exir.pageManager.ListViewPage;
import exir.logging.Logger;

final class ItemRemoveListener implements DragSortListView.RemoveListener {
	final PortalPageController host;
	private final ExirListviewPage page;

	ItemRemoveListener(final PortalPageController host, final ExirListviewPage page) {
		this.host = host;
		this.page = page;
	}

	@Override
	public final void remove(final int which) {
		final ListViewPage listPage = page.getListViewPage();
		Logger.log("DO remove command : " + which);
		// The index is the position the drag-sort list reports, passed through unchanged.
		listPage.removeItem(which);
	}
}
