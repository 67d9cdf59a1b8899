package com.ralvivik.mobile.portal.pages;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards a list item tap to FirstPage.openItem with the tapped position.
 */
final class FirstPageItemClickListener implements AdapterView.OnItemClickListener {
	final FirstPage page;

	FirstPageItemClickListener(FirstPage f) {
		page = f;
	}

	@Override
	public final void onItemClick(AdapterView arg0, View arg1,
			int arg2, long arg3) {
		page.openItem(arg2);
	}

}
