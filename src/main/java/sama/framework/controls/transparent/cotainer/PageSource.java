/*
 * Holds a GridView's items in a Vector along with the selection. The adapter goes straight to the
 * grid and is not kept here. select stores both the grid position and the item's own index.
 */
package sama.framework.controls.transparent.cotainer;

import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.Vector;

import sama.framework.controls.model.SelectableItem;

/**
 * Grid model of a gallery page: the SelectableItems a GridView shows, its adapter and the selection.
 */
public class PageSource {
    public int selectedRow = -1;
    /**
     * The index (id) of the selected item.
     */
    public int selectedItem = -1;
    private final GridView gridView;
    private final Vector items = new Vector();

    public PageSource(GridView gridView) {
        this.gridView = gridView;
    }

    public void setAdapter(ArrayAdapter adapter) {
        gridView.setAdapter(adapter);
    }

    public void select(int position) {
        selectedRow = position;
        // selectedRow is set before the lookup, so an out-of-range position throws and leaves
        // selectedItem as it was.
        selectedItem = getItem(position).index;
    }

    /**
     * Appends an item; the adapter made afterwards shows it (GalleryController fills the source first).
     */
    public void add(SelectableItem item) {
        items.addElement(item);
    }

    public int getCount() {
        return items.size();
    }

    public SelectableItem getItem(int index) {
        return (SelectableItem) items.elementAt(index);
    }
}
