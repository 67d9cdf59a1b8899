/*
 * The checks run in a fixed order. With no option checked and a one-letter text, only the
 * select-option message shows. A text of two characters passes.
 */
package exir.pageManager;

import android.view.View;

/**
 * The search page's search button: asks for an option when none is checked and for a longer text
 * when it is under two characters, else starts the search.
 */
final class SearchClickListener implements View.OnClickListener {
    private final ExirSearchPage page;

    SearchClickListener(ExirSearchPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.getCheckedTags().size() == 0)
            page.showMessage(page.selectSearchMessage);
        else if (page.getSearchText().length() < 2)
            page.showMessage(page.minimumSearchMessage);
        else
            page.performSearch();
    }
}
