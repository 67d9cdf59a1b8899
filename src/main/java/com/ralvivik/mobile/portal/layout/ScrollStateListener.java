package com.ralvivik.mobile.portal.layout;

import android.widget.AbsListView;

/**
 * Any scroll marks the controller moved, so the touch listeners' 20 px drag check applies on
 * release.
 */
final class ScrollStateListener implements AbsListView.OnScrollListener {
	final PortalPageController host;

	ScrollStateListener(final PortalPageController host) {
		this.host = host;
	}

	@Override
	public final void onScroll(final AbsListView view,
	        final int firstVisibleItem,
	        final int visibleItemCount, final int totalItemCount) {
		this.host.moved = true;
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view,
	        final int scrollState) {
	}
}
