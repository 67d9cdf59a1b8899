/*
 * A text input form field set up from the node's text, maxLength, minLength, required and
 * isPassword attributes. The TextInputWatcher is added before the first setText, so the default
 * text already reaches the watcher and the binding's change action. Later edits reach it the same
 * way.
 */
package com.ralvivik.mobile.portal.spinner;

import android.text.method.PasswordTransformationMethod;

import exir.commands.CommandNode;
import exir.layout.ControlBinding;
import exir.pageManager.FormPageBase;
import exir.pageManager.PageHost;
import exir.pageManager.TextInputField;

import sama.framework.app.Portlet;
import sama.framework.util.StringUtils;

public class TextInput extends TextInputField {

	public TextInput(Portlet portlet, ControlBinding binding) {
		super(portlet);
		this.portlet = portlet;
		this.binding = binding;
		
		addTextChangedListener(new TextInputWatcher(TextInput.this));
		final CommandNode n = (CommandNode)binding.node;
		
		final FormPageBase pageContext = ((PageHost)portlet).getHolder();
		String dv = n.getAttribute(pageContext, "text");
		if (dv == null)
			dv = "";
		String isPassword = n.getAttribute(pageContext, "isPassword");
		n.getAttribute(pageContext, "language");
		// Without a maxLength the limit is Integer.MAX_VALUE. The minLength attribute feeds
		// setMinLength and defaults to 0.
		int maxLength = StringUtils.parseInt(n.getAttribute(pageContext, "maxLength"), Integer.MAX_VALUE);
		int minLength = StringUtils.parseInt(n.getAttribute(pageContext, "minLength"), 0);
		setMaxLength(maxLength);
		setMinLength(minLength);
		
		setText(dv);
		
		String required = n.getAttribute(pageContext, "required");
		// Both required and isPassword match only the exact lowercase "true".
		if (required != null && required.compareTo("true") == 0) 
			setRequired();
		
		if(isPassword != null && isPassword.compareTo("true") == 0)
			setTransformationMethod(new PasswordTransformationMethod());
	}
	
	/**
	 * Package-visible so TextInputWatcher can reach the page holder and the change action.
	 */
	final Portlet portlet;
	final ControlBinding binding;
}
