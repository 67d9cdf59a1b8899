/*
 * Maps a match found in the plain text onto its position in the colored text, which holds the same
 * characters plus extra marks.
 */
package sama.framework.search;

/**
 * Finds a query in a text kept twice: plain (marks left out) for matching, and colored (the text as
 * shown) for the match's place there.
 */
public final class TextSearcher {
    /**
     * Searches plain from index from (a negative from searches from the start). Returns [0] and [1]
     * the match's start and end in colored, [2] its start in plain; all -1 when there is none.
     */
    public static int[] find(StringBuffer plain, StringBuffer colored, String query, int from) {
        int start = plain.indexOf(query, Math.max(0, from));
        // indexOf finds an empty query at from, but this check rejects it, so an empty query
        // always gives all -1.
        if (start < 0 || query.length() == 0)
            return new int[]{-1, -1, -1};
        int[] found = {-1, -1, start};
        // Walks colored and plain together; a char of colored that plain lacks is a mark.
        int p = 0;
        int end = start + query.length();
        // Example: plain "ab", colored "a*b", query "a" gives start 0 and end 1. At c=0,
        // found[0]=0 and p becomes 1; at c=1, p equals end, so found[1]=1 and the result is {0, 1,
        // 0}.
        for (int c = 0; c < colored.length() && p <= end; c++) {
            if (p == start && found[0] < 0)
                found[0] = c;
            if (p == end) {
                found[1] = c;
                break;
            }
            if (p < plain.length() && colored.charAt(c) == plain.charAt(p))
                p++;
        }
        // Reached when the match runs to the last plain character and colored ends first; the end
        // then becomes colored's length.
        if (found[1] < 0)
            found[1] = colored.length();
        return found;
    }
}
