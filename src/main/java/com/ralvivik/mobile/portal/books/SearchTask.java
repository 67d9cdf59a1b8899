/*
 * Runs on the search thread and reads searcher.query when it starts; CancelSearchTask is posted
 * only after search returns.
 */
package com.ralvivik.mobile.portal.books;

/**
 * The search thread's work: searches the query, then lists the hits on the UI thread.
 */
final class SearchTask implements Runnable {
    final HafezSearcher searcher;

    SearchTask(HafezSearcher searcher) {
        this.searcher = searcher;
    }

    @Override
    public final void run() {
        searcher.search(searcher.query);
        searcher.runOnUiThread(new CancelSearchTask(searcher));
    }
}
