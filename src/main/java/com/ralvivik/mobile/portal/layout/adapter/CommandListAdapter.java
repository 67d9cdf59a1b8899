/*
 * ArrayAdapter of a page's items that shows each item's text and, only in the row at
 * selectedPosition, colours one slice of that text.
 */
package com.ralvivik.mobile.portal.layout.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Vector;

import sama.framework.app.Portlet;

/**
 * List of a page's items (ListItem, commands) shown by their text; in the selected row the text
 * from selectedTextStart, selectedTextLength chars long, takes selectedTextColor.
 */
public final class CommandListAdapter extends ArrayAdapter {
    private final int selectedTextStart;
    private final int selectedTextLength;
    private final int selectedPosition;
    private final int selectedTextColor;

    public CommandListAdapter(Portlet portlet, Vector children, int selectedTextStart, int selectedTextLength,
            int selectedPosition, int selectedTextColor) {
        // The root of simple_list_item_1 is a TextView, which lets getView cast the view super
        // returns.
        super(portlet, android.R.layout.simple_list_item_1, children);
        this.selectedTextStart = selectedTextStart;
        this.selectedTextLength = selectedTextLength;
        this.selectedPosition = selectedPosition;
        this.selectedTextColor = selectedTextColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super sets the item's plain text, which also clears a span left on a recycled view.
        TextView view = (TextView) super.getView(position, convertView, parent);
        // String.valueOf gives "null" for a null item, so the length check below still works.
        String text = String.valueOf(getItem(position));
        // The span is set only when the slice lies inside the text. For example, with text
        // "Hello", start 1 and length 3 colour "ell". Start 3 with length 3 ends at 6, past length
        // 5, so the row stays plain. A negative start, a length of 0 or a selectedPosition
        // matching no row also leave the rows plain.
        if (position == selectedPosition && selectedTextStart >= 0 && selectedTextLength > 0
                && selectedTextStart + selectedTextLength <= text.length()) {
            SpannableString span = new SpannableString(text);
            span.setSpan(new ForegroundColorSpan(selectedTextColor), selectedTextStart,
                    selectedTextStart + selectedTextLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(span);
        }
        return view;
    }
}
