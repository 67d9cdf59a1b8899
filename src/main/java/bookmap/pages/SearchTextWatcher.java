/*
 * Forwards every edit of the search field to SearchIndexPage.showMatches and ignores the two
 * earlier callbacks.
 */
package bookmap.pages;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The search index page's field: each change of its text fills the list again.
 */
final class SearchTextWatcher implements TextWatcher {
	private final SearchIndexPage page;

	SearchTextWatcher(SearchIndexPage page) {
		this.page = page;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// afterTextChanged runs once the text holds the edit, so the page matches the new text.
		page.showMatches();
	}
}
