/*
 * Builds clickable TaggedControl rows from a vector of source items inside an inner vertical
 * container, and records the id and title of the last clicked row. A subclass must call populate
 * after construction; populate builds each row through createItemView, which fires onItemAdded. On
 * a click, ItemClickListener copies the row's id and title into selectedId and selectedValue, then
 * calls onItemClicked. removeDependents removes the rows under a given row and calls onItemRemoved
 * for each one.
 */
package sama.framework.controls.transparent;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Vector;

import sama.framework.controls.transparent.anchor.TaggedControl;

/**
 * Holds TaggedControl rows in a single vertical container. Subclasses react when a row is
 * added, clicked or removed.
 */
public abstract class FormListPanel extends LinearLayout {

    public static int padding;
    public static int spacing;
    public static int lightColor;
    public static int darkColor;
    public final Context context;
    public LinearLayout container;
    public int selectedIndex;
    public int selectedId;
    public String selectedValue = "";
    /**
     * Added to each row's stored click position before onItemClicked receives it.
     */
    public int offset;
    private Vector items;

    public FormListPanel(Context context, Vector items, int offset) {
        super(context);

        this.context = context;
        this.items = items;
        this.offset = offset;

        // Rows are added to container, and populate adds container to this panel only after all
        // rows are in.
        container = new LinearLayout(this.context);
        container.setGravity(Gravity.RIGHT);
        container.setOrientation(LinearLayout.VERTICAL);
        // The subclass calls populate once its own fields are set.
    }

    public static int getDefaultIndex() {
        return 0;
    }

    protected final void populate() {
        // Each row's view id equals its position in items, with no right padding and parent id 0.
        // Every element must be a TaggedControl.
        int size = items.size();
        for (int i = 0; i < size; i++) {
            TaggedControl item = (TaggedControl) items.elementAt(i);
            // A new view is built instead of adding the source element, so the stored
            // TaggedControls serve only as data.
            TaggedControl view = createItemView(i, 0, item.itemId, 0, item.title, item.subtitle, item.hasChildren, item.extra, item.tag);
            container.addView(view);
        }
        addView(container);
    }

    public final TaggedControl createItemView(int id, int paddingRight, int itemId,
                                              int parentId, String title, String subtitle, Boolean hasChildren,
                                              String extra, Object tag) {
        // Both callers pass the row's has-children flag here; every row is selectable.
        TaggedControl view = new TaggedControl(context, hasChildren, itemId, parentId, title, subtitle, true, extra, tag);

        view.itemId = itemId;
        view.title = title;
        view.parentId = parentId;

        view.setId(id);
        view.setClickable(true);
        view.setPadding(0, 0,
                paddingRight, 5);
        view.setGravity(Gravity.RIGHT);

        // The stored click position is paddingRight, which populate passes as 0. Rows built there
        // therefore report the panel's offset plus 0.
        ItemClickListener clickListener = new ItemClickListener(this, paddingRight);
        // Rows that are not selectable get no click handler and no stored listener.
        if (view.selectable) {
            view.clickListener = clickListener;
            view.setOnClickListener(clickListener);
        }

        // Runs before createItemView returns. In populate this is before the row is added to the
        // container.
        onItemAdded(view);

        return view;
    }

    public abstract void onItemRemoved(int i);

    public abstract void onItemAdded(TaggedControl taggedControl);

    public abstract void onItemClicked(TaggedControl taggedControl, int i);

    @Override
    public void addView(View child) {
        super.addView(child);
    }

    @Override
    public void addView(View child,
                        int index) {
        super.addView(child, index);
    }

    /**
     * Always looks at the child at startIndex, because each removal shifts the next row into that
     * slot. It stops at the first row whose parentId differs from the parent's itemId, and the
     * number of passes is the child count taken on entry. Example: rows A (id 1), B (parent 1), C
     * (parent 1), D (parent 9) with startIndex 1 remove B and C, then stop at D.
     */
    public final void removeDependents(TaggedControl parent, int startIndex) {

        int i = container.getChildCount();
        for (int j = startIndex; j < i; j++) {

            // Once removals leave no child at startIndex, getChildAt returns null and the
            // remaining passes do nothing.
            if (container.getChildAt(startIndex) != null) {
                TaggedControl child = (TaggedControl) container.getChildAt(startIndex);

                if (child.parentId == parent.itemId) {
                    if (!child.hasChildren) {
                        container.removeView(child);
                    } else {
                        // A row's own dependents sit directly after it, so they are removed from
                        // startIndex + 1 before the row itself.
                        removeDependents(child, startIndex + 1);
                        container.removeView(child);
                    }
                    onItemRemoved(startIndex);
                } else
                    return;
            }
        }
    }
}
