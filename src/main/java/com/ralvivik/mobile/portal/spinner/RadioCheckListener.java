/*
 * On each check change of a RadioButtonControl, copies the new state into its checked field and
 * sets its tag to the node's defaultValue attribute, read afresh each time. It then fires the
 * binding's change action.
 */
package com.ralvivik.mobile.portal.spinner;

import android.widget.CompoundButton;

final class RadioCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	@Override
	public final void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		owner.checked = arg1;
		String defaultValue = owner.definition.getAttribute(owner.pageContext, "defaultValue");
		owner.setTag(defaultValue);
		owner.pageContext.fireChange(owner.binding.changeAction);
	}
	
	final RadioButtonControl owner;
	RadioCheckListener(RadioButtonControl owner) {
		this.owner = owner;
	}
}
