/*
 * toString gives what the result list shows: the snippet, then the ghazal number in parentheses
 * after a fixed label.
 */
package com.ralvivik.mobile.portal.books;

/**
 * One hit of HafezSearcher: a snippet around the match and the ghazal's 1-based number.
 */
final class SearchResult {
    final HafezSearcher searcher;
    String snippet;
    int ghazalNumber;

    SearchResult(HafezSearcher searcher) {
        this.searcher = searcher;
    }

    @Override
    public String toString() {
        return snippet + " (\u063a\u0632\u0644 " + ghazalNumber + ")";
    }
}
