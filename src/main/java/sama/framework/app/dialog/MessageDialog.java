/*
 * Titleless dialog with a transparent window whose body the portlet's viewBuilder renders from the
 * given text and data into dialog_container. The portlet is held statically, so each new dialog
 * replaces it for all instances.
 */
package sama.framework.app.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.sama.R;

import sama.framework.app.Portlet;

public final class MessageDialog extends Dialog implements
		View.OnClickListener {

	private static Portlet  portlet;
	
	private  LinearLayout container;
	private final String text;
	private final Object data;


	public MessageDialog(Portlet portlet, String text, Object data) {
		super(portlet);
		MessageDialog.portlet = portlet;
		this.text = text;
		this.data = data;
		getWindow();
		// requestWindowFeature must run before setContentView, because Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_content);
		container = (LinearLayout) findViewById(R.id.dialog_container);
		getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		MessageDialog.portlet.viewBuilder.render(text,  container, data, null );
	}
	
	@Override
	public final void onClick(View v) {
		
	}

}
