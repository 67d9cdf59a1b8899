/*
 * Draws spinner rows straight from the spinner's DataTable. Each row is a right-aligned TextView
 * of the display column inside a new LinearLayout, tagged with the row's value string. The
 * collapsed view is styled with config.style and dropdown rows with the "dropdownStyle" attribute,
 * both through the portlet's layoutDelegate, and plain black text is used otherwise. Drawing a row
 * also applies the spinner's pending default selection.
 */
package com.ralvivik.mobile.portal.spinner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import exir.data.DataRow;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.util.StringUtils;
import sama.framework.util.VectorAdapter;

final class SpinnerAdapter extends VectorAdapter {
    final DropdownSpinner spinner;
    private final int displayIndex;

    SpinnerAdapter(DropdownSpinner spinner, Context c, Vector items, int displayIndex) {
        super(c, items);
        this.spinner = spinner;
        this.displayIndex = displayIndex;
    }

    @Override
    public final int getCount() {
        // The count is the table's row count, the same rows DropdownSpinner turned into items.
        return spinner.dataSource.getCount();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so a new view is built on every call.
        return createItemView(spinner.config.style, position);
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(spinner.config.attributes.get("dropdownStyle"), position);
    }

    private View createItemView(String styleName, int position) {
        LinearLayout container = new LinearLayout(spinner.portlet);
        container.setLayoutParams(new AbsListView.LayoutParams
                (AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));

        // apply horizontal alignment
        AppViewer.getDefaultState();
        container.setGravity(Gravity.RIGHT);

        TextView tv = new TextView(spinner.portlet);
        DataRow row = spinner.dataSource.getRow(position);
        tv.setText(row.getValue(displayIndex));

        String valueString = row.getValue(spinner.valueIndex);
        // The tag carries the raw value string, unparsed.
        tv.setTag(valueString);
        container.addView(tv);

        // set default value
        int valueInt = StringUtils.parseInt(valueString);
        // The first drawing of the row whose value equals the default also selects it and records
        // its position; the default is then spent, so a row picked later stays picked.
        if (valueInt == spinner.defaultValueId) {
            spinner.selectedPosition = position;
            spinner.setSelection(position);
            spinner.defaultValueId = -1;
        }

        // apply style
        if (styleName != null && spinner.portlet.layoutDelegate != null) {
            spinner.portlet.layoutDelegate.applyStyle(tv, styleName);
        } else {
            AppViewer.getDefaultState();
            tv.setGravity(Gravity.RIGHT);
            // simple styling
            tv.setTextColor(Color.BLACK);
        }

        return container;
    }
}
