/*
 * Date control that shows the Persian date's own string form as its text.
 */
package utils.transparent.controls;

import graphics.BitmapImage;
import sama.framework.date.PersianDate;
import sama.framework.controls.transparent.DateControl;

public class TransparentBufferControl extends DateControl {

	public TransparentBufferControl(String caption, short[] icon,
			PersianDate value, BitmapImage style) {
		super(caption, icon, value, style);
	}

	@Override
	public final StringBuffer getText() {
		PersianDate value = super.getValue();

		return new StringBuffer(value.toString());
	}

}
