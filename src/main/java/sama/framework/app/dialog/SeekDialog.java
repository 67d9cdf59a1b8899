/*
 * Base for value-picking dialogs: it sets up a titleless, transparent window but no content view.
 * It keeps the request code, title and current value, plus a handler that callers attach through
 * setHandler.
 */
package sama.framework.app.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.SeekBar;

import sama.framework.app.Portlet;

public class SeekDialog extends Dialog {
	
	protected final int requestCode;
	protected  final String title;
	public  int value;
	protected Portlet portlet;
	public SeekDialogHandler handler;
	public SeekBar seekBar;
	
	public SeekDialog(Portlet portlet, String title, int requestCode, int currentValue) {
		super(portlet);
		this.portlet = portlet ;
		this.title = title;
		this.requestCode = requestCode;
		// Starts at currentValue; the field is public, so owners can read or change it directly.
		this.value = currentValue;
		getWindow();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
	}

	public final void setHandler(SeekDialogHandler handler ) {
		this.handler = handler;
		
	}

	
}
