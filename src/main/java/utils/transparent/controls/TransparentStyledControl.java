/*
 * Text control with two constructors, the second of which also takes an initial byte.
 */
package utils.transparent.controls;

import graphics.BitmapImage;
import sama.framework.controls.transparent.TextControl;

public class TransparentStyledControl extends TextControl {

	public TransparentStyledControl(String caption, short[] icon,
			StringBuffer text, BitmapImage style) {
		super(caption, icon, text, style);
	}

	/**
	 * Static, so one value is shared by all instances; it starts as null.
	 */
	public static BitmapImage sharedStyle = null;

	/**
	 * Whatever initial holds, the superclass always receives 0.
	 */
	public TransparentStyledControl(String caption, short[] icon,
			StringBuffer text, BitmapImage style, byte initial) {
		super(caption, icon, text, style, (byte) 0);
	}

}
