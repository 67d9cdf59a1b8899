/*
 * A radio button form control that starts checked when the node's "isChecked" attribute is "true",
 * in any case. Its value is exchanged as "true" or "false". The RadioCheckListener is attached
 * after the starting state is set. On each change it reads the definition, pageContext and binding
 * fields, records the state in checked, sets the tag and fires the change action.
 */
package com.ralvivik.mobile.portal.spinner;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import exir.commands.CommandNode;
import exir.layout.ControlBinding;
import exir.pageManager.FormControl;
import exir.pageManager.FormPageBase;
import exir.pageManager.PageHost;

import sama.framework.app.Portlet;

public final class RadioButtonControl extends RadioButton implements FormControl {
	
	public RadioButtonControl(Portlet portlet, ControlBinding binding) {
		super(portlet);
		this.binding = binding;
		definition = (CommandNode)binding.node;
		pageContext = ((PageHost)portlet).getHolder();
		String dv = definition.getAttribute(pageContext, "isChecked");
		if (dv == null)
			dv = "";
		// Unlike setValue, this match ignores case, and "1" does not count.
		boolean vc = dv != null && dv.toLowerCase().compareTo("true") == 0;
		setChecked(vc);
		setOnCheckedChangeListener(new RadioCheckListener(RadioButtonControl.this));
	}

	private String label;
	FormPageBase pageContext;
	/**
	 * Only RadioCheckListener updates this field, so it stays false until the first change, even
	 * when the button starts checked.
	 */
	protected boolean checked;
	final ControlBinding binding;
	CommandNode definition;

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
		String tv = (String) arg0;
		// Case-sensitive: only "true" or "1" check the button. A non-String argument throws
		// ClassCastException.
		setChecked(tv != null && (tv.compareTo("true") == 0 || tv.compareTo("1") == 0));
	}

	@Override
	public final void setText2(String txt) {
		setText(txt);
	}

	@Override
	public final String getValue() {
		return isChecked() ? "true" : "false";
	}

}
