/*
 * Fills a ListSelector's adapter from a data table and is run on the UI thread by
 * ListSelector.loadItems. When textProfile is non-empty and there is a layout delegate, the
 * delegate builds the adapter from the table and the list's data sources. Otherwise each row
 * becomes a ListItem with an integer value and display text, and the portlet builds the adapter.
 * Both paths then install an item-click listener and single-choice mode.
 */
package com.ralvivik.mobile.portal.spinner;

import android.widget.ArrayAdapter;

import exir.data.DataRow;
import exir.data.DataTable;

import sama.framework.controls.model.ListItem;
import sama.framework.controls.transparent.cotainer.SelectableListView;

import java.util.Enumeration;
import java.util.Vector;

final class ListPopulator implements Runnable {
	
	ListPopulator(ListSelector list, String textProfile, String textProfileAlter, DataTable dataSource,
			int selectedTextStart, int selectedTextLength, int selectedTextColor, String displayField,
			String valueField) {
		this.list = list;
		this.textProfile = textProfile;
		this.textProfileAlter = textProfileAlter;
		this.dataSource = dataSource;
		this.selectedTextStart = selectedTextStart;
		this.selectedTextLength = selectedTextLength;
		this.selectedTextColor = selectedTextColor;
		this.displayField = displayField;
		this.valueField = valueField;
	}
	
	final ListSelector list;
	private final String textProfile;
	private final String textProfileAlter;
	private final DataTable dataSource;
	private final int selectedTextStart;
	private final int selectedTextLength;
	private final int selectedTextColor;
	private final String displayField;
	private final String valueField;
	
	@Override
	public final void run() {
		ArrayAdapter adapter;
		// The delegate path never writes preselectedPosition, so it keeps whatever an earlier load
		// left there.
		if (textProfile != null && textProfile.length() > 0 && list.portlet.layoutDelegate != null) {
			adapter = list.portlet.layoutDelegate.createAdapter(list, null, textProfile, textProfileAlter == null ? "" : textProfileAlter,
					dataSource, list.dataSources,
					selectedTextStart, selectedTextLength, 0, selectedTextColor);
		} else {
			int displayIdx = dataSource.getColumnIndex(displayField);
			int valIdx = dataSource.getColumnIndex(valueField);
			Vector items = new Vector();
			
			// The reset comes before the scan, so a table with no -1 row preselects the first row.
			// For example, values 5, -1, 7 give position 1, and values 5, 7 give 0. With several
			// -1 rows, the last one wins.
			list.preselectedPosition = 0;
			Enumeration rs = dataSource.rows();
			int idx = 0;
			while (rs.hasMoreElements()) {
				DataRow r = (DataRow)rs.nextElement();
				// A value cell that is not an integer throws NumberFormatException and leaves the
				// adapter unchanged.
				int val = Integer.valueOf(r.getValue(valIdx));
				// a value of -1 marks the preselected row
				if (- 1 == val) list.preselectedPosition = idx;
				String nam = r.getValue(displayIdx);
				
				ListItem itm = new ListItem(val, nam);
				items.addElement(itm);
				++ idx;
			}
			
			// Both paths pass a null textProfileAlter on as an empty string.
			adapter = list.portlet.createListAdapter(items, textProfile, textProfileAlter == null ? "" : textProfileAlter,
					selectedTextStart, selectedTextLength, list.preselectedPosition, selectedTextColor);
		}
		list.setAdapter(adapter);
		
		// Every run installs a new click listener, which replaces the one from the previous load.
		list.setOnItemClickListener(new ListItemClickListener(ListPopulator.this, valueField));
		list.setItemsCanFocus(true);
		list.setChoiceMode(SelectableListView.CHOICE_MODE_SINGLE);
	}
}
