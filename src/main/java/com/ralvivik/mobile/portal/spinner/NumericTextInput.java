/*
 * A TextInput limited to the numeric input type. It sets the inherited allowLeadingZero flag when
 * the node's "supportZeroFirst" attribute is "true".
 */
package com.ralvivik.mobile.portal.spinner;

import android.text.InputType;

import exir.commands.CommandNode;
import exir.layout.ControlBinding;
import exir.pageManager.FormPageBase;
import exir.pageManager.PageHost;

import sama.framework.app.Portlet;

public final class NumericTextInput extends TextInput {

	public NumericTextInput(Portlet portlet, ControlBinding binding) {
		super(portlet, binding);

		CommandNode input = (CommandNode)binding.node;
		
		FormPageBase pageContext = ((PageHost)portlet).getHolder();
		String zeroPolicy = input.getAttribute(pageContext, "supportZeroFirst");
		// The match is case-sensitive, so "True" leaves the flag unset.
		if (zeroPolicy != null && zeroPolicy.equals("true")) 
			allowLeadingZero = true;
		
		setInputType(InputType.TYPE_CLASS_NUMBER);
	}

}
