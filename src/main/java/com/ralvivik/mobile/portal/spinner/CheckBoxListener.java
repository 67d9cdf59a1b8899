/*
 * Forwards every checked-state change of a CheckBoxControl to its page holder as the binding's
 * change action, whatever the new state is.
 */
package com.ralvivik.mobile.portal.spinner;

import android.widget.CompoundButton;

final class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {
	final CheckBoxControl owner;
	CheckBoxListener(CheckBoxControl owner) {
		this.owner = owner;	
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		owner.pageContext.fireChange(owner.binding.changeAction);
	}
}
