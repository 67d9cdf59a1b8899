/*
 * Spinner control that hands its caption, icon, item vector, alignment and style image unchanged
 * to its superclass.
 */
package utils.transparent.controls;

import java.util.Vector;

import graphics.BitmapImage;
import sama.framework.controls.transparent.SpinnerControl;

public class TransparentListControl extends SpinnerControl {

	public TransparentListControl(String caption, short[] icon, Vector items,
			int align, BitmapImage style) {
		super(caption, icon, items, align, style);
	}

}
