/*
 * A scrollable single-choice list form control fed from a data table. The constructor looks up the
 * "datasource" variable and calls loadItems. loadItems reads the display, value and highlight
 * attributes on the calling thread, then posts a ListPopulator to the UI thread to build the
 * adapter. setValue with a DataTable or a Variable reloads the list the same way.
 * ListItemClickListener stores the chosen value in selectedValue, and getValue returns it as text.
 */
package com.ralvivik.mobile.portal.spinner;

import android.view.View;
import android.widget.LinearLayout;

import exir.commands.CommandNode;
import exir.context.ExpressionContext;
import exir.data.DataTable;
import exir.layout.ControlBinding;
import exir.pageManager.FormControl;
import exir.pageManager.FormPageBase;
import exir.pageManager.PageHost;
import exir.variables.Variable;
import exir.variables.VariableScope;

import sama.framework.app.Portlet;
import sama.framework.controls.transparent.cotainer.SelectableListView;
import sama.framework.util.StringUtils;

public final class ListSelector extends SelectableListView implements FormControl {
	
	public ListSelector(Portlet portlet, ControlBinding selection, VariableScope dataSources) {
		super(portlet);
		
		this.portlet = portlet;
		binding = selection;
		this.dataSources = dataSources;
		// Background and cache-hint colours of 0 are fully transparent ARGB, so the list draws
		// over whatever lies behind it.
		setFastScrollEnabled(false);
		setBackgroundColor(0);
		setCacheColorHint(0);
		setScrollingCacheEnabled(false);

		OnTouchListener touchListener = new ListTouchListener(ListSelector.this);
		setOnTouchListener(touchListener);
		
		CommandNode items = (CommandNode)selection.node;
		String dataSrcName = items.getAttribute((ExpressionContext)null, "datasource");
		// A missing or empty datasource name, or an unknown variable, leaves table null. loadItems
		// then does nothing and the list starts empty.
		DataTable table = null;
		if (dataSrcName != null && dataSrcName.length() > 0) {
			Variable dataSrc = dataSources.getVariable(dataSrcName);
			if (dataSrc != null)
				table = dataSrc.getTable();
		}
		
		// The node is kept as the view's tag.
		setTag(items);
		loadItems(table, items);
	}
	
	private String label;
	final Portlet portlet;
	final VariableScope dataSources;
	/**
	 * Written by ListPopulator, only on its ListItem path.
	 */
	int preselectedPosition;
	ControlBinding binding;

	private void loadItems(DataTable table, CommandNode items) {
		// A null table returns without touching the adapter, so the old items stay on screen.
		if (table != null) {
			final FormPageBase pageContext =  ((PageHost)portlet).getHolder();
			String displayField = items.getAttribute(pageContext, "displayField");
			String valueField = items.getAttribute(pageContext, "valueField");
			String textProfile = items.getAttribute(pageContext, "textProfile");
			String textProfileAlter = items.getAttribute(pageContext, "textProfileAlter");
			// -1 is the default when no highlight start, length or colour is given, as in FormBuilder.
			int selectedTextStart = StringUtils.parseInt(items.getAttribute(pageContext, "selectedTextStart"), - 1);
			int selectedTextLength = StringUtils.parseInt(items.getAttribute(pageContext, "selectedTextLength"), -1);
			int selectedTextColor = StringUtils.parseColor(items.getAttribute(pageContext, "selectedTextColor"), -1);
			// Because the work is posted to the UI thread, the adapter may not be set yet when
			// loadItems returns.
			portlet.runOnUiThread(new ListPopulator(ListSelector.this, textProfile, textProfileAlter, table,
					selectedTextStart, selectedTextLength, selectedTextColor, displayField, valueField));
		}
	}
	
	@Override
	public final void setOnClickListener2(OnClickListener arg0) {
		super.setOnClickListener(arg0);
	} 

	@Override
	public final void setLayoutParams2(LinearLayout.LayoutParams arg0) {
		super.setLayoutParams(arg0);
	}

	@Override
	public final void setTag2(Object arg0) {
		super.setTag(arg0);
	}

	@Override
	public final void setLabel(String title) {
		this.label = title;
	}

	@Override
	public final String getLabel() {
		return this.label;
	}
	
	@Override
	public final View asView() {
		return this;
	}

	@Override
	public final void setValue(Object value) {
		DataTable table = null;
		// The value must not be null. Any type other than DataTable or Variable leaves table null,
		// so the call changes nothing.
		if (DataTable.class.isAssignableFrom(value.getClass()))
			table = (DataTable)value;
		else if (Variable.class.isAssignableFrom(value.getClass())) 
			table = ((Variable)value).getTable();
		loadItems(table, (CommandNode)binding.node);
	}

	@Override
	public final void setText2(String txt) {
		;
	}

	@Override
	public final String getValue() {
		// Returns selectedValue as decimal text, including whatever it holds before any DataRow
		// has been tapped.
		return String.valueOf(selectedValue);
	}
}
