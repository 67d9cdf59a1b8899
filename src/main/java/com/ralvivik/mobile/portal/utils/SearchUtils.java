/*
 * One static search method with no state.
 */
package com.ralvivik.mobile.portal.utils;

import java.util.LinkedList;

/**
 * Text search helpers of the book pages.
 */
public final class SearchUtils {
    /**
     * The start offsets (Integer) of every occurrence of sub in text, in order; occurrences do not
     * overlap. Empty when there is none.
     */
    public static LinkedList findOccurrences(String text, String sub) {
        LinkedList found = new LinkedList();
        // An empty sub returns an empty list, since searching on from at + 0 would never advance.
        int at = sub.length() == 0 ? -1 : text.indexOf(sub);
        while (at >= 0) {
            found.add(Integer.valueOf(at));
            // Resumes after the match, so "aaaa" with "aa" gives 0 and 2, not 0, 1 and 2.
            at = text.indexOf(sub, at + sub.length());
        }
        return found;
    }
}
