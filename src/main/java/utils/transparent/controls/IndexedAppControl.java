/*
 * Final button control that passes its dock, title, title alignment and owning application
 * unchanged to its superclass.
 */
package utils.transparent.controls;

import sama.framework.app.Application;
import sama.framework.controls.transparent.ButtonControl;

public final class IndexedAppControl extends ButtonControl {

	public IndexedAppControl(int dock, String title, short[] titleAlign,
			Application app) {
		super(dock, title, titleAlign, app);
	}

}
