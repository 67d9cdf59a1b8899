/*
 * Handles taps on a ListSelector. The list first runs its own item-click handling. Then, when the
 * tapped adapter item is a DataRow, the row's value field is stored as the list's selected integer
 * and the binding's change action is fired.
 */
package com.ralvivik.mobile.portal.spinner;

import android.view.View;
import android.widget.AdapterView;

import exir.data.DataRow;
import exir.pageManager.PageHost;

import sama.framework.util.StringUtils;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
	final ListPopulator loader;
	private final String valueField;
	ListItemClickListener(ListPopulator loader, String valueField) {
		this.loader = loader;
		this.valueField = valueField;	
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		loader.list.onItemClick(parent, view, position, id);
		Object itm = loader.list.getAdapter().getItem(position);
		// The class must match exactly, so ListItem entries and any subclass of DataRow leave
		// selectedValue unchanged and fire nothing.
		if (itm.getClass() == DataRow.class) {
			DataRow nv = (DataRow) itm;
			loader.list.selectedValue = StringUtils.parseInt(nv.getField(valueField));
			((PageHost)loader.list.portlet).getHolder().fireChange(loader.list.binding.changeAction);
		}
	}
}
