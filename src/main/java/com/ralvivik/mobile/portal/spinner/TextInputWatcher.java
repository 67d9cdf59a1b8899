/*
 * Fires the owning TextInput's change action on its page holder after every text change, including
 * changes made from code. The before and during callbacks do nothing.
 */
package com.ralvivik.mobile.portal.spinner;

import android.text.Editable;
import android.text.TextWatcher;

import exir.pageManager.PageHost;

final class TextInputWatcher implements TextWatcher {
	final TextInput owner;
	TextInputWatcher(TextInput owner) {
		this.owner = owner;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		((PageHost)owner.portlet).getHolder().fireChange(owner.binding.changeAction);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
