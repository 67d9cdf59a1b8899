/*
 * Lists SelectionSet items by name. The selectable flag picks both the platform row layout with a
 * checkbox and the list's multiple-choice mode, so checked state lives in the ListView, not in the
 * items.
 */
package sama.framework.controls.transparent.cotainer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

import sama.framework.controls.model.SelectionSet;

/**
 * Rows of SelectionSet items by name; in a selectable list each row is checked or unchecked by a
 * tap, and the list keeps which are.
 */
public class SelectableListAdapter extends ArrayAdapter {
    private final ListView list;

    @SuppressWarnings("unchecked")
    public SelectableListAdapter(ListView list, Vector items, boolean selectable) {
        super(list.getContext(), selectable ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, items);
        this.list = list;
        list.setChoiceMode(selectable ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base row is reused for layout, then its text is replaced with the set's name instead
        // of the item's toString.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(((SelectionSet) getItem(position)).name);
        return row;
    }

    public final boolean allItemsSelected() {
        // An empty list is never all selected; otherwise the checked count must equal the row
        // count.
        return getCount() > 0 && list.getCheckedItemCount() == getCount();
    }

    public final boolean anyItemSelected() {
        return list.getCheckedItemCount() > 0;
    }
}
