/*
 * Lists text lines as rows that cannot be clicked. Text is white, right-aligned at even positions
 * and left-aligned at odd ones, and the row at highlighted is orange. Every call inflates a new
 * row instead of reusing the view passed in.
 */
package com.ralvivik.mobile.portal.utils.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;
import com.ralvivik.mobile.portal.ui.fonts.AppFonts;

public final class LabelListAdapter extends ArrayAdapter {
    private final Activity activity;
    private final String[] items;
    /**
     * The row shown in the highlight colour, or -1 (HafezGhazalContent's search hit).
     */
    public int highlighted = -1;

    public LabelListAdapter(final Activity activity,
                            final String[] items) {
        super(activity, LayoutRes.labelItem, items);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(final int index, final View view, final ViewGroup parent) {
        final View rowView = activity
                .getLayoutInflater()
                .inflate(LayoutRes.labelItem, null, true);

        final TextView label = (TextView) rowView
                .findViewById(IdRes.label);

        final String text = this.items[index];
        label.setTypeface(AppFonts.getZarFont(activity));
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.RIGHT);
        // A right padding of 20 px keeps right-aligned text off the edge; odd rows keep it too.
        label.setPadding(0, 0, 20, 0);
        // Example: rows 0 and 2 stay right-aligned, rows 1 and 3 move left.
        if (index % 2 != 0) {
            label.setGravity(Gravity.LEFT);
        }
        label.setText(text);
        // Applied after the white colour so the highlight wins. The default of -1 never matches a
        // row.
        if (index == highlighted)
            label.setTextColor(Color.rgb(255, 131, 37));
        return rowView;
    }

    @Override
    public boolean isEnabled(final int position) {
        // No row can be selected or clicked.
        return false;
    }
}
