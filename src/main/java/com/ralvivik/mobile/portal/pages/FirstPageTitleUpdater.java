/*
 * Runnable that writes a fixed text into FirstPage's main title, colored from AppConfig page info.
 * It touches views, so it has to run on the UI thread.
 */
package com.ralvivik.mobile.portal.pages;

import android.widget.TextView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.engine.AppConfig;

final class FirstPageTitleUpdater implements Runnable {
	final FirstPage page;
	private final String text;

	FirstPageTitleUpdater(FirstPage f, String s) {
		page = f;
		text = s;
	}

	@Override
	public final void run() {
		TextView mainTitle = (TextView) page
				.findViewById(IdRes.main_title);
		// A layout without a main title view is skipped silently.
		if (mainTitle != null) {
			mainTitle.setTextColor(AppConfig.getInstance().pageInfo.titleColor);
			mainTitle.setText(this.text);
			// Selecting the view lets it scroll when it uses marquee ellipsizing.
			mainTitle.setSelected(true);
		}

	}

}
