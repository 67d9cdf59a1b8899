/*
 * A date-picker form control whose date is set from text through PersianDate. The text comes from
 * the "defaultValue" attribute at start, and from setValue or setText2 later. getValue returns the
 * date's text only while isValid holds, and an empty string otherwise. A "required" attribute of
 * exactly "true" calls setRequired.
 */
package com.ralvivik.mobile.portal.spinner;

import android.view.View;
import android.widget.LinearLayout;

import exir.commands.CommandNode;
import exir.layout.ControlBinding;
import exir.pageManager.FormControl;
import exir.pageManager.FormPageBase;
import exir.pageManager.PageHost;

import sama.framework.app.Portlet;
import sama.framework.controls.transparent.DatePickerButton;
import sama.framework.date.PersianDate;

public final class ValueField extends DatePickerButton implements FormControl {
	
	public ValueField(Portlet portlet, ControlBinding binding) {
		super(portlet);
		final CommandNode n = (CommandNode)binding.node;
		final FormPageBase pageContext = ((PageHost)portlet).getHolder();
		String dv = n.getAttribute(pageContext, "defaultValue");
		// A missing default becomes the empty string, and that string is still passed to
		// PersianDate, so setDate runs in every case.
		if (dv == null)
			dv = "";
		if (dv != null) 			
			setDate(new PersianDate(dv));
		String required = n.getAttribute(pageContext, "required");
		if (required != null && required.compareTo("true") == 0)
			setRequired();
	}
	
	private String label;

	/**
	 * Click listeners passed through FormControl are ignored.
	 */
	@Override
	public final void setOnClickListener2(OnClickListener arg0) {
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
	public final void setValue(Object arg0) {
		// setValue goes through setText2, so a null value leaves the date unchanged. A non-String
		// argument throws ClassCastException.
		String tv = (String) arg0; 
		setText2(tv);
	}

	@Override
	public final void setText2(String txt) {
		if (txt != null)
			setDate(new PersianDate(txt));
	}

	@Override public final String getValue() {
		return isValid() ? getDate().toString() : "";
	}

}
