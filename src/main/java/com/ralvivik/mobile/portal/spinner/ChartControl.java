/*
 * Draws a line chart from the data table named by the "datasource" attribute. Each row gives an x
 * and a y number and optional titles, read from the columns named by the xValueField, yValueField,
 * xTitleField and yTitleField attributes. Everything is built once in the constructor. The class
 * is a FormControl so the page can lay it out and label it, but setValue and setText2 do nothing
 * and getValue always returns an empty string. Text colours come from the binding's registered
 * style, or are black when there is none.
 */
package com.ralvivik.mobile.portal.spinner;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.jjoe64.graphview.LineGraphView;
import com.jjoe64.graphview.c_2;
import com.jjoe64.graphview.g;
import com.jjoe64.graphview.i;

import exir.commands.CommandNode;
import exir.context.ExpressionContext;
import exir.data.DataRow;
import exir.data.DataTable;
import exir.layout.ControlBinding;
import exir.layout.Style;
import exir.layout.StyleRegistry;
import exir.pageManager.FormControl;
import exir.pageManager.FormPageBase;
import exir.pageManager.PageHost;
import exir.variables.VariableScope;

import java.util.Enumeration;
import java.util.Vector;

import sama.framework.app.Portlet;

public final class ChartControl extends LineGraphView implements FormControl {
	
	/**
	 * Copies a Vector of strings into an array in the same order. An element that is not a String
	 * throws ClassCastException.
	 */
	private static String[] toStringArray(Vector list) {
		String[] titles = new String[list.size()];
		for (int idx = 0; idx < list.size(); ++ idx)
			titles[idx] = (String)list.elementAt(idx);
		return titles;
	}	

	public ChartControl(Portlet portlet, ControlBinding binding, VariableScope dataSources) {
		super(portlet, binding.title);
		this.portlet = portlet;
		this.binding = binding;
		this.dataSources = dataSources;				
		final FormPageBase pageContext = ((PageHost)portlet).getHolder();
		CommandNode chart = (CommandNode)binding.node;
		String dataSrcName = chart.getAttribute((ExpressionContext)null, "datasource");
		final DataTable rs = dataSources.getVariable(dataSrcName).getTable();
		
		String xTitleField = chart.getAttribute(pageContext, "xTitleField");
		String xValueField = chart.getAttribute(pageContext, "xValueField");
		String yTitleField = chart.getAttribute(pageContext, "yTitleField");
		String yValueField = chart.getAttribute(pageContext, "yValueField");
		
		int prmXT = rs.getColumnIndex(xTitleField);
		int prmXV = rs.getColumnIndex(xValueField);
		int prmYT = rs.getColumnIndex(yTitleField);
		int prmYV = rs.getColumnIndex(yValueField);
		
		// The array is sized by getCount, and one point is stored for each enumerated row, so the
		// two counts must match. Fewer rows leave null slots, and more rows overflow the array.
		c_2[] vals = new c_2[rs.getCount()];
		Vector titlesX = new Vector();
		Vector titlesY = new Vector();
		Enumeration vs = rs.rows();
		int idx = 0;
		while(vs.hasMoreElements()) {
			DataRow v = (DataRow)vs.nextElement();
			// A cell that is not a number throws NumberFormatException: "3.5" parses but "" fails.
			// One bad row therefore stops the constructor.
			double vx = Double.valueOf(v.getValue(prmXV)).doubleValue();
			double vy = Double.valueOf(v.getValue(prmYV)).doubleValue();

			// Null or empty titles are skipped, so the title lists can be shorter than the number
			// of points.
			String tt = v.getValue(prmXT);
			String ty = v.getValue(prmYT);
			if (tt != null && tt.length() > 0)
				titlesX.add(tt);
			// Y titles are inserted at the front, so they end up in reverse row order: rows titled
			// Low, Mid, High give High, Mid, Low.
			if (ty != null && ty.length() > 0)
				titlesY.add(0, ty);
			
			vals[idx] = new c_2(vx, vy);
			++ idx;
		}

		// A title array is passed only when at least one non-empty title was found.
		if (titlesX.size() > 0) 
			a(toStringArray(titlesX));
		if (titlesY.size() > 0) 
			b(toStringArray(titlesY));
		
		Style styles = StyleRegistry.getInstance().getStyle(binding.style);		
		i graphStyle = a();
		if (styles != null) {
			// With a style, the colours are set only when textColor is not 0, since 0 means no
			// colour was given. The textSize is passed even when it is 0.
			if (styles.textColor != 0) {
				graphStyle.a(styles.textColor);	// text color
				graphStyle.b(styles.textColor);
				graphStyle.c(styles.textColor);
			}
			graphStyle.a((float) styles.textSize);
		} else {
			graphStyle.a(Color.BLACK); // text color
			graphStyle.b(Color.BLACK);
			graphStyle.c(Color.BLACK);
		}
		
		g gs = new g(vals);
		a(gs);
	}
	
	private final VariableScope dataSources;
	private ControlBinding binding;
	private final Portlet portlet;
	/**
	 * Kept only for getLabel.
	 */
	private String label;

	// PageLayout.addItems builds a chart as a FormControl: a chart has a label and layout, and no
	// value.
	@Override
	public final void setOnClickListener2(OnClickListener arg0) {
		setOnClickListener(arg0);
	}
	@Override
	public final void setLayoutParams2(LinearLayout.LayoutParams arg0) {
		setLayoutParams(arg0);
	}
	@Override
	public final void setTag2(Object arg0) {
		setTag(arg0);
	}
	@Override
	public final void setLabel(String title) {
		label = title;
	}
	@Override
	public final String getLabel() {
		return label;
	}
	@Override
	public final View asView() {
		return this;
	}
	@Override
	public final void setValue(Object arg0) {
	}
	@Override
	public final void setText2(String txt) {
	}
	@Override
	public final String getValue() {
		return "";
	}
}
