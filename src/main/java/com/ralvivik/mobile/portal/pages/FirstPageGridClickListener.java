/*
 * Adapter item click listener for FirstPage that passes the clicked position straight to openItem,
 * so adapter positions must match openItem's item indices.
 */
package com.ralvivik.mobile.portal.pages;

import android.view.View;
import android.widget.AdapterView;

final class FirstPageGridClickListener implements AdapterView.OnItemClickListener {
	final FirstPage page;

	FirstPageGridClickListener(FirstPage page) {
		this.page = page;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		page.openItem(position);
	}

}
