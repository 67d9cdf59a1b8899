/*
 * Final array control built from an icon alone, which is passed unchanged to its superclass.
 */
package utils.transparent.controls;

import sama.framework.controls.transparent.ArrayControl;

public final class TransparentImageControl extends ArrayControl {

	public TransparentImageControl(short[] icon) {
		super(icon);
	}

}
