/*
 * Adapter over a DataTable's rows. It hands each row's drawing to portlet.layoutDelegate.render,
 * with a text profile picked by whether the row is odd or even.
 */
package com.ralvivik.mobile.portal.layout.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import exir.data.DataTable;
import exir.variables.VariableScope;

import sama.framework.app.Portlet;

/**
 * List of a data table's rows, each drawn by the page's layout delegate from a text profile:
 * even rows with textProfile, odd rows with textProfileAlter when there is one.
 */
public final class BoundListAdapter extends ArrayAdapter {
    private final Portlet portlet;
    private final String textProfile;
    private final String textProfileAlter;
    private final VariableScope scope;

    public BoundListAdapter(ListView view, Portlet portlet, String textProfile, String textProfileAlter,
            DataTable table, VariableScope scope) {
        // The table's rows become the adapter's items; the built-in layout id only satisfies
        // ArrayAdapter's constructor, because getView never calls super and so never inflates it.
        super(portlet, android.R.layout.simple_list_item_1, table.getRows());
        this.portlet = portlet;
        this.textProfile = textProfile;
        this.textProfileAlter = textProfileAlter;
        this.scope = scope;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is built on each call and convertView is never reused, so every scroll
        // rebuilds the row's views.
        LinearLayout row = new LinearLayout(portlet);
        // For example, position 3 with textProfileAlter "alt" uses "alt". Position 3 with a null
        // or empty alter, and every even position, uses textProfile.
        String profile = position % 2 == 1 && textProfileAlter != null && textProfileAlter.length() > 0
                ? textProfileAlter : textProfile;
        // The row item is passed to render as data, so a row that is a VariableScope fills the
        // profile with its own variables; no click listener is passed.
        portlet.layoutDelegate.render(profile, row, getItem(position), null);
        return row;
    }
}
