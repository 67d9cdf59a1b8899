/*
 * Value holder filled once by its constructor; the fields stay public and mutable, and nothing
 * checks that column or table is non-null.
 */
package sama.framework.app.transparentPortlet.search;

/**
 * One place the search page can search in: the column to search, its title, the table it
 * belongs to and the page that offers it.
 */
public class SearchOption {
    public int id;
    public String column;
    public String title;
    public String table;
    public String pageId;

    public SearchOption(int id, String column, String title, String table, String pageId) {
        this.id = id;
        this.column = column;
        this.title = title;
        this.table = table;
        this.pageId = pageId;
    }
}
