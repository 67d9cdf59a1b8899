// Stand-in for the quick-action popup library's popup (package com.popup; no registry serves it).
package com.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Hashtable;

import sama.framework.util.IntPoint;

/**
 * A popup listing ActionItems (orientation 0 vertical, else horizontal); a tapped item is reported
 * to the listener. A sub menu attached to it closes it when the sub menu closes.
 */
public class ActionPopup extends PopupItem {
    public int commandId;
    public boolean bottomCentered;
    public boolean shownAtBottom;
    private final LinearLayout items;
    private final ScrollView scroll;
    private final Hashtable<Integer, View> itemViews = new Hashtable<Integer, View>();
    private PopupItemListener listener;
    private ActionPopup parent;
    private final IntPoint position = new IntPoint(0, 0);
    private int maxWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int maxHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public ActionPopup(Context context, int orientation) {
        super(context);
        items = new LinearLayout(context);
        items.setOrientation(orientation == 0 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        scroll = new ScrollView(context);
        scroll.addView(items);
        RelativeLayout root = new RelativeLayout(context);
        root.addView(scroll, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setBackgroundColor(0xFF404040);
        content = root;
    }

    public void attachSubMenu(ActionPopup subMenu) {
        subMenu.parent = this;
    }

    public View addActionItem(final ActionItem item) {
        TextView view = new TextView(getContext());
        view.setText(item.label);
        view.setTextColor(0xFFFFFFFF);
        view.setPadding(20, 12, 20, 12);
        view.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemSelected(ActionPopup.this, item.id);
            }
        });
        items.addView(view);
        itemViews.put(item.id, view);
        return view;
    }

    public void setOnActionItemClickListener(PopupItemListener listener) {
        this.listener = listener;
    }

    public IntPoint getPosition() {
        return position;
    }

    /** Where a sub menu opens from the position: below this popup's content. */
    public IntPoint getOffset() {
        return new IntPoint(0, getContentHeight());
    }

    public ScrollView getScrollView() {
        return scroll;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public View getItemView(int id) {
        return itemViews.get(id);
    }

    @Override
    public void show(View anchor, int x, int y, boolean force) {
        position.x = x;
        position.y = y;
        shownAtBottom = force || bottomCentered;
        if (maxWidth > 0 && getContentWidth() > maxWidth)
            window.setWidth(maxWidth);
        if (maxHeight > 0 && getContentHeight() > maxHeight)
            window.setHeight(maxHeight);
        super.show(anchor, x, y, shownAtBottom);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (parent != null)
            parent.dismiss();
    }
}
