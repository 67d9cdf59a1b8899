/*
 * Builds an autocomplete form field whose suggestions come from the data table named by the node's
 * "datasource" attribute. Each row becomes a ListItem that pairs an integer from the value column
 * with text from the display column. The constructor and setValue both fill the items through
 * buildItems. Picking a suggestion fires the binding's change action on the page holder.
 */
package com.ralvivik.mobile.portal.spinner;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.TextView;

import exir.commands.CommandNode;
import exir.context.ExpressionContext;
import exir.data.DataRow;
import exir.data.DataTable;
import exir.layout.ControlBinding;
import exir.pageManager.AutoCompleteField;
import exir.pageManager.FormPageBase;
import exir.pageManager.PageHost;
import exir.variables.VariableScope;

import java.util.Enumeration;
import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.controls.model.ListItem;
import sama.framework.util.StringUtils;

public final class AutoCompleteSelector extends AutoCompleteField {

	/**
	 * The portlet must be a PageHost and the datasource variable must exist. The items are built
	 * inside the super call, before any field is set, so buildItems is static and gets everything
	 * it needs as arguments.
	 */
	public AutoCompleteSelector(Portlet portlet, ControlBinding binding, VariableScope dataSources) {
		super(portlet, buildItems((CommandNode)binding.node, 
				dataSources.getVariable(((CommandNode)binding.node).getAttribute((ExpressionContext)null, "datasource")).getTable(), ((PageHost)portlet).getHolder()));
		this.portlet = portlet;
		this.binding = binding;
		dataSource = dataSources;
		
		// A threshold of 0 or less leaves the base field's threshold unchanged.
		int threshold = StringUtils.parseInt(((CommandNode)binding.node).getAttribute((ExpressionContext)null, "threshold"));
		if (threshold > 0)
			setThreshold(threshold);
	}
	 
	/**
	 * The displayField and valueField attributes are read on every call and turned into column
	 * indexes, and the rows are walked in table order. A value cell must hold an integer: "12"
	 * gives 12, but "a" or a null cell throws NumberFormatException and stops the whole build.
	 */
	private static Vector buildItems(CommandNode node, DataTable ds, FormPageBase pageContext) {
		Vector items = new Vector();
		String displayField = node.getAttribute(pageContext, "displayField");
		String valueField = node.getAttribute(pageContext, "valueField");
		int dispId = ds.getColumnIndex(displayField);
		int valId = ds.getColumnIndex(valueField);

		Enumeration rs = ds.rows();
		while(rs.hasMoreElements()) {
			DataRow r = (DataRow) rs.nextElement();
			int val = Integer.valueOf(r.getValue(valId));
			String txt = r.getValue(dispId);
			
			ListItem itm = new ListItem(val, txt);
			items.addElement(itm); 
		}		
		
		return items;
	}

	@Override
	protected final void selectAt(AdapterView parent, int position) {
		// The base selection runs first, so the field already holds the chosen item when the
		// change action is fired.
		super.selectAt(parent, position);
		((PageHost)portlet).getHolder().fireChange(binding.changeAction);
	}

	@Override
	protected final void onTextSet(TextView target) {
		// The layout delegate styles the text only when there is both a binding style and a
		// delegate. Otherwise the text is right-aligned and black.
		if (binding.style != null && portlet.layoutDelegate != null)
			portlet.layoutDelegate.applyStyle(target, binding.style);
		else {
			AppViewer.getInstance();			
			target.setGravity(Gravity.RIGHT);
			target.setTextColor(Color.BLACK);
		}		
	}
	
	@Override
	public final void setValue(Object value) {
		// The value must not be null. A String sets the typed text, and any other type is cast to
		// DataTable, so a different type throws ClassCastException.
		Class valueClass = value.getClass();
		if (String.class == valueClass)
			super.setValue(value);				// set text
		else { // a DataTable with the new items
			FormPageBase pageContext = ((PageHost)portlet).getHolder();
			DataTable ds = (DataTable)value;
			items = buildItems((CommandNode)binding.node, ds, pageContext);

			// A new adapter is needed because items now points to a new Vector.
			setAdapter(createAdapter(portlet, items));
		}
	}	

	private final Portlet portlet;
	private final VariableScope dataSource;
	private ControlBinding binding;
}
