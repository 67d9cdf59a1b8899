/*
 * Backs a ListView with a Vector of ListItems. Rows are appended with addItem, setAdapter binds an
 * adapter to the view, refresh tells the adapter to redraw, and select records both the row
 * position and that row's type. The static colors and enabled flag are shared by every list.
 */
package sama.framework.controls.transparent.cotainer;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Vector;

import sama.framework.controls.model.ListItem;

/**
 * List model of a transparent list page: the ListItems a ListView shows, its adapter and the selection.
 */
public class ContainerStyle {
    public static int textColor;
    public static int backgroundColor;
    public static int foregroundColor;
    public static boolean enabled;

    public int selectedIndex = -1;
    /**
     * The type (id) of the selected item.
     */
    public int selectedItem = -1;
    public boolean showIcons = true;
    public boolean multiSelect;
    private final ListView listView;
    private final Vector items = new Vector();
    private ArrayAdapter adapter;

    public ContainerStyle(ListView listView) {
        this.listView = listView;
    }

    public void setAdapter(ArrayAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    /**
     * setAdapter must have run first.
     */
    public void refresh() {
        // Before setAdapter the adapter is null, and this throws NullPointerException.
        adapter.notifyDataSetChanged();
    }

    public void select(int position) {
        selectedIndex = position;
        // selectedIndex is assigned before the lookup, so an out-of-range position throws after
        // selectedIndex has changed, and selectedItem keeps the previous row's type.
        selectedItem = getItem(position).type;
    }

    public int getCount() {
        return items.size();
    }

    public ListItem getItem(int index) {
        return (ListItem) items.elementAt(index);
    }

    /** Appends a row (the bookmap pages fill their lists this way). */
    public void addItem(ListItem item) {
        items.addElement(item);
    }

    /** Whether rows show their icons; rows show an icon only where the item has a path. */
    public void setShowIcons(boolean show) {
        showIcons = show;
    }

    /** The list selects one row at a time; the flag is kept for the pages that set it. */
    public void setMultiSelect(boolean multi) {
        multiSelect = multi;
    }

    /** The selected row, or null while none is selected. */
    public ListItem getSelected() {
        // Only a negative index counts as no selection; the initial -1 gives null.
        return selectedIndex < 0 ? null : getItem(selectedIndex);
    }
}
