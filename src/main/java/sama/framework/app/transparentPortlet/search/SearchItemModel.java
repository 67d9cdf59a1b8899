/*
 * Adds a match's source and display fields to those of SearchResultItem; all fields are public and
 * set directly, with no checks.
 */
package sama.framework.app.transparentPortlet.search;

/**
 * One match of the search text inside a source text, with where it starts and how long it is;
 * SearchResultAdapter shows it with the text around it.
 */
public class SearchItemModel extends SearchResultItem {
    public String sourceTitle;
    public String sourceKey;
    public String text;
    public String header;
    public String forwardId;
    public String footer;
    public int matchLength;
    public int sourceId;
    public int startIndex;
}
