/*
 * Posted by SearchTask once the search returns, so it touches the dialog and list only on the UI
 * thread.
 */
package com.ralvivik.mobile.portal.books;

import android.widget.ArrayAdapter;

import java.util.Vector;

/**
 * Ends a search on the UI thread, finished or cancelled: closes the progress dialog and lists the
 * hits found, or shows dialog 2 ("not found") when there is none.
 */
final class CancelSearchTask implements Runnable {
    final HafezSearcher searcher;

    CancelSearchTask(HafezSearcher searcher) {
        this.searcher = searcher;
    }

    @Override
    public final void run() {
        searcher.progressDialog.dismiss();
        // A copy, so the search thread never changes the list the view shows.
        searcher.resultsAdapter = new ArrayAdapter(searcher, android.R.layout.simple_list_item_1,
                new Vector(searcher.results));
        searcher.resultsList.setAdapter(searcher.resultsAdapter);
        // The empty list is set first, so it is already cleared behind the not found dialog.
        if (searcher.results.size() == 0)
            searcher.showDialog(2);
    }
}
