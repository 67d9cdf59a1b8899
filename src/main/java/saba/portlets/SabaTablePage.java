/*
 * Builds a scrolling TableLayout from a MapData that the subclass fills in applyTableSettings. The
 * table has a header row of column names, then one row per data row with alternating backgrounds,
 * and each cell is weighted by its column's width. The table goes into the theme's content view
 * when the page has a layout delegate; otherwise it becomes the whole content.
 */
package saba.portlets;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import exir.pageManager.PageStyle;
import sama.framework.app.Portlet;
import sama.framework.map.CellStyle;
import sama.framework.map.MapData;

/**
 * A page showing one table: the subclass fills the table model, which is drawn as a header row
 * over rows of alternating colours.
 */
public abstract class SabaTablePage extends Portlet {
    public PageStyle portletStyle;

    protected abstract void applyTableSettings(MapData settings);

    protected abstract String getTableTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState);
        MapData settings = new MapData();
        // The subclass fills in columns, widths, styles and rows here, and everything below reads
        // only these settings.
        applyTableSettings(settings);
        setPageTitle(getTableTitle());

        TableLayout table = new TableLayout(this);
        CellStyle rowStyle = settings.rowStyle;
        addRow(table, settings.columns, settings, settings.headerStyle.textColor, settings.headerStyle.background);
        for (int i = 0; i < settings.rows.size(); i++) {
            // Rows alternate by index: rows 0, 2 and 4 get background, and rows 1 and 3 get
            // alterBackground.
            int background = i % 2 == 0 ? rowStyle.background : rowStyle.alterBackground;
            // A nonzero firstBackground overrides only row 0's colour.
            if (i == 0 && rowStyle.firstBackground != 0)
                background = rowStyle.firstBackground;
            addRow(table, (String[]) settings.rows.elementAt(i), settings, rowStyle.textColor, background);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(table);
        if (layoutDelegate != null) {
            // A page with a theme shows the table in the theme's content part, over its status bar.
            layoutDelegate.getContentView().addView(scroll);
            refreshLayout();
        } else
            setContentView(scroll);
    }

    /** One row of cells, each as wide as its column's share; a colour of 0 is left as it is. */
    private void addRow(TableLayout table, String[] cells, MapData settings, int textColor, int background) {
        TableRow row = new TableRow(this);
        if (background != 0)
            row.setBackgroundColor(background);
        for (int i = 0; i < settings.columns.length; i++) {
            TextView cell = new TextView(this);
            // A row shorter than the column list is padded with blank cells, and cells beyond the
            // columns are not shown.
            cell.setText(i < cells.length ? cells[i] : "");
            cell.setPadding(4, 4, 4, 4);
            if (textColor != 0)
                cell.setTextColor(textColor);
            // A width of 0 with a weight splits the row by columnWidths, so widths 1 and 3 give a
            // quarter and three quarters; columnWidths needs an entry for each column.
            row.addView(cell, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, settings.columnWidths[i]));
        }
        table.addView(row);
    }
}
