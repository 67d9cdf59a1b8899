/*
 * Public mutable fields only; the ints start at 0 and the strings at null until a caller fills
 * them.
 */
package sama.framework.app.transparentPortlet.search;

/**
 * One hit of a search as the search page reports its selection: the row id, the title of the
 * searched option, the hit's text and the table it came from.
 */
public class SearchResultItem {
    public int ordinal;
    public String name;
    public String description;
    public String value;
    public int level;
    public int group;
}
