/*
 * Only sets the page's searchCancelled flag. SearchTask's loops check it before each row, so the
 * search ends at its next check rather than at once.
 */
package exir.pageManager;

import android.content.DialogInterface;

/**
 * Cancelling the search's progress dialog stops the search at its next row.
 */
final class SearchCancelListener implements DialogInterface.OnCancelListener {
    private final ExirSearchPage page;

    SearchCancelListener(ExirSearchPage page) {
        this.page = page;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        page.searchCancelled = true;
    }
}
