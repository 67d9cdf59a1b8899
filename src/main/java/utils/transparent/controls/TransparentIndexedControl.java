/*
 * Choice control whose caption, icon, element vector and alignment go unchanged to its superclass
 * constructor.
 */
package utils.transparent.controls;

import java.util.Vector;

import sama.framework.controls.transparent.ChoiceControl;

public class TransparentIndexedControl extends ChoiceControl {

	public TransparentIndexedControl(String caption, short[] icon,
			Vector elements, int align) {
		super(caption, icon, elements, align);
	}

}
