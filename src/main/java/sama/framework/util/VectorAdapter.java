/*
 * Adapter base whose row count, items and ids come straight from a Vector; subclasses supply the
 * row views.
 */
package sama.framework.util;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.Vector;

/**
 * Base of the adapters whose rows are the items of a Vector (form spinners); subclasses build the
 * row views.
 */
public abstract class VectorAdapter extends BaseAdapter {
    protected Vector items;

    /**
     * The context is not kept; the subclasses hold their own.
     */
    public VectorAdapter(Context context, Vector items) {
        // No copy is made: changes to the caller's Vector change the rows, but the view refreshes
        // only after setItems or notifyDataSetChanged.
        this.items = items;
    }

    public Vector getItems() {
        return items;
    }

    /**
     * Replaces the rows and redraws the view.
     */
    public void setItems(Vector items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null Vector makes this throw NullPointerException.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.elementAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }
}
