/*
 * Number control that passes its caption, category list, text buffer, style image and submit flag
 * unchanged to its superclass.
 */
package utils.transparent.controls;

import graphics.BitmapImage;
import sama.framework.controls.transparent.NumberControl;

public class TransparentTextControl extends NumberControl {

	public TransparentTextControl(String caption, short[] categoryList,
			StringBuffer text, BitmapImage styleImage, boolean shouldSubmit) {
		super(caption, categoryList, text, styleImage, shouldSubmit);
	}

}
