/*
 * One Runnable runs in two passes. In the first, adapter is still null: it searches off the UI
 * thread, then posts itself with runOnUiThread. In the second, it finds adapter set and only
 * updates views. The search walks each checked option in order and, for each, every row of one
 * table, testing that option's column with StringUtils.findNext from offset 0. A row therefore
 * gives at most one hit per option, and the limit counts hits across all options together.
 */
package exir.pageManager;

import java.util.Enumeration;
import java.util.Vector;

import exir.data.DataRow;
import exir.data.DataTable;
import sama.framework.app.transparentPortlet.search.SearchOption;
import sama.framework.util.StringUtils;

/**
 * One search of a search page. On its own thread it searches the text in the column of each
 * checked option, over the rows of the data source findSignalName names, and stops after limit
 * rows; it then runs again on the UI thread to show the hits and say when there is none or the
 * limit was reached. findSignalVariable gets the text searched, previousFindSignalVariable the
 * text searched before and afterFindSignalVariable the number of rows found (the hit's variables
 * are set by the holder when a hit is tapped).
 */
final class SearchTask implements Runnable {
    private final ExirSearchPage page;
    private final String text;
    private final String findSignalVariable;
    private final String dataSourceName;
    private final String previousFindSignalVariable;
    private final String afterFindSignalVariable;
    private final int limit;
    private final String limitMessage;
    /** Made by the search; null until it has run. */
    private SearchResultAdapter adapter;
    private int rowsFound;

    SearchTask(ExirSearchPage page, String text, String idVariable, String columnVariable, String tableVariable,
               String findSignalVariable, String dataSourceName, String previousFindSignalVariable,
               String afterFindSignalVariable, int limit, String limitMessage) {
        this.page = page;
        this.text = text;
        this.findSignalVariable = findSignalVariable;
        this.dataSourceName = dataSourceName;
        this.previousFindSignalVariable = previousFindSignalVariable;
        this.afterFindSignalVariable = afterFindSignalVariable;
        this.limit = limit;
        this.limitMessage = limitMessage;
    }

    @Override
    public void run() {
        if (adapter == null) {
            search();
            page.runOnUiThread(this);
        } else {
            page.resultList.setAdapter(adapter);
            page.removeDialog(1);
            // For example, title "Last" and text "ab" give the hint "Last: ab".
            page.searchField.setHint(page.lastSearchTitle + ": " + text);
            // Not-found takes priority: with rowsFound at 0 the limit message never shows, even
            // when limit is 0.
            if (rowsFound == 0)
                page.showMessage(page.notFoundMessage);
            else if (rowsFound >= limit && limitMessage != null && limitMessage.length() > 0)
                page.showMessage(limitMessage);
        }
    }

    private void search() {
        SearchPage holder = page.holder;
        // The old find text is copied before the next line overwrites it, so
        // previousFindSignalVariable gets the text of the search before this one.
        holder.setVariable(previousFindSignalVariable, holder.getVariableText(findSignalVariable));
        holder.setVariable(findSignalVariable, text);
        // The page's sensitive check box is the whole-words flag for both the matching and the
        // adapter.
        boolean wholeWords = page.sensitiveField.isChecked();
        SearchResultAdapter results = new SearchResultAdapter(page, text, page.typeface, wholeWords, (int) page.textSize);
        // One table serves every option; only the column changes per option.
        DataTable table = holder.getDataSource(dataSourceName);
        Vector options = page.getCheckedTags();
        // Progress counts options, not rows, and advances once per finished option.
        page.progressDialog.setMax(options.size());
        // Example: with limit 50 and options A and B, if A's column matches in 50 rows, the inner
        // loop stops, B is never searched, and the UI pass shows limitMessage.
        for (int i = 0; i < options.size() && rowsFound < limit && !page.searchCancelled; i++) {
            SearchOption option = (SearchOption) options.elementAt(i);
            int column = table.getColumnIndex(option.column);
            Enumeration rows = table.rows();
            while (rows.hasMoreElements() && rowsFound < limit && !page.searchCancelled) {
                DataRow row = (DataRow) rows.nextElement();
                String value = row.getValue(column);
                // A null cell is skipped. A null result or a negative first value means no match.
                int[] match = value == null ? null : StringUtils.findNext(value, 0, text, wholeWords);
                if (match != null && match[0] >= 0) {
                    // The hit keeps the row's id and the option's table, title and column along
                    // with both match values.
                    results.addResults(value, option.table, option.title, row.getId(), match[0], option.title + ": ", "", match[1], option.column);
                    rowsFound++;
                }
            }
            page.progressDialog.setProgress(i + 1);
        }
        // Set even after a cancel, so it holds the count found up to that point.
        holder.setVariable(afterFindSignalVariable, String.valueOf(rowsFound));
        // Assigned last, so the UI pass only ever sees a finished result list.
        adapter = results;
    }
}
