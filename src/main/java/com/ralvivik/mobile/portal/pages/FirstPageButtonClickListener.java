/*
 * View click listener holding an item index fixed at construction, which it forwards to
 * FirstPage.openItem on every click.
 */
package com.ralvivik.mobile.portal.pages;

import android.view.View;

final class FirstPageButtonClickListener implements View.OnClickListener {
	final FirstPage page;

	private final int index;

	FirstPageButtonClickListener(FirstPage f, int i) {
		page = f;
		index = i;
	}

	@Override
	public final void onClick(View v) {
		page.openItem(index);
	}

}
