/*
 * Posted from the search thread with the count captured at construction, so the label shows the
 * value at posting time, not when it runs.
 */
package com.ralvivik.mobile.portal.books;

/**
 * Shows on the UI thread how many hits the search has found so far.
 */
final class ResultCountTask implements Runnable {
    final HafezSearcher searcher;
    private final int count;

    ResultCountTask(HafezSearcher searcher, int count) {
        this.searcher = searcher;
        this.count = count;
    }

    @Override
    public final void run() {
        searcher.statusText.setText("\u062a\u0639\u062f\u0627\u062f \u0645\u0648\u0627\u0631\u062f: " + count);
    }
}
