/*
 * A checkbox form control whose starting state comes from the node's "defaultValue" attribute. Its
 * value is exchanged as the strings "true" and "false". The CheckBoxListener is attached after the
 * first setChecked, so the default does not fire the change action. Later toggles do fire it,
 * through the pageContext and binding fields the listener reads.
 */
package com.ralvivik.mobile.portal.spinner;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import exir.commands.CommandNode;
import exir.layout.ControlBinding;
import exir.pageManager.FormControl;
import exir.pageManager.FormPageBase;
import exir.pageManager.PageHost;

import sama.framework.app.Portlet;

public final class CheckBoxControl extends CheckBox  implements FormControl {
	
	public CheckBoxControl(Portlet portlet, ControlBinding binding) {
		super(portlet);
		this.binding = binding;
		final CommandNode n = (CommandNode)binding.node;
		pageContext = ((PageHost)portlet).getHolder();
		String dv = n.getAttribute(pageContext, "defaultValue");
		if (dv == null)
			dv = "";
		// The default is matched without regard to case, so "TRUE" checks the box, while "1" does
		// not.
		setChecked(dv != null && dv.toLowerCase().compareTo("true") == 0);
		setOnCheckedChangeListener(new CheckBoxListener(CheckBoxControl.this));
	}
	
	private String label;
	/**
	 * Package-visible so CheckBoxListener can reach the page holder.
	 */
	FormPageBase pageContext;
	final ControlBinding binding;
	
	@Override public final String getValue() {
		return isChecked() ? "true" : "false";
	}

	/**
	 * Click listeners are ignored; changes reach the page only through the checked-change
	 * listener.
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
		// Unlike the default, this match is case-sensitive and also accepts "1": "1" and "true"
		// check the box, while "TRUE" clears it. A non-String argument throws ClassCastException.
		// A change of state also fires the change action through the listener.
		setChecked(tv != null && (tv.compareTo("true") == 0 || tv.compareTo("1") == 0));
	}

	@Override
	public final void setText2(String txt) {
		setText(txt);
	}
}
