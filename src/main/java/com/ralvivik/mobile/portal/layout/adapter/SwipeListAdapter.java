/*
 * ArrayAdapter that wraps each text row in a LinearLayout and records the last touched row in
 * touchedView for swipe handling.
 */
package com.ralvivik.mobile.portal.layout.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

/**
 * List of texts whose rows a swipe slides (SwipeTouchListener): each row is a LinearLayout holding
 * its text, and the row last touched is touchedView.
 */
public final class SwipeListAdapter extends ArrayAdapter {
    /**
     * Null until a row is first touched, and never cleared in this class.
     */
    public View touchedView;

    public SwipeListAdapter(Context context, Vector items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh wrapper is made on each call, and convertView is ignored.
        LinearLayout row = new LinearLayout(getContext());
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Null is passed for convertView because a recycled view here is the LinearLayout wrapper,
        // which ArrayAdapter could not use as the TextView of simple_list_item_1.
        TextView text = (TextView) super.getView(position, null, row);
        row.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedView = v;
                // Returning false leaves the event unconsumed, so the list's own touch handling
                // still gets it; this listener only records the row.
                return false;
            }
        });
        return row;
    }
}
