/*
 * Adapter item click listener for FirstPage that opens the item at the clicked position through
 * openItem, the same call the grid and button listeners make.
 */
package com.ralvivik.mobile.portal.pages;

import android.view.View;
import android.widget.AdapterView;

final class FirstPageItemClickListener implements AdapterView.OnItemClickListener {
	final FirstPage page;

	FirstPageItemClickListener(FirstPage page) {
		this.page = page;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		page.openItem(position);
	}

}
