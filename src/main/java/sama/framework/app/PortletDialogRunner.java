package sama.framework.app;

import android.content.DialogInterface;

/**
 * Captures the showAlert arguments, including the click listener, so the alert can be posted as a
 * Runnable.
 */
final class PortletDialogRunner implements Runnable {
	final Portlet portlet;
	private final String cat;
	private final String msg;
	private final DialogInterface.OnClickListener listener;
	
	PortletDialogRunner(Portlet portlet, String cat, String msg, DialogInterface.OnClickListener listener) {
		this.portlet = portlet;
		this.cat = cat;
		this.msg = msg;
		this.listener = listener;
	}
	
	@Override
	public final void run() {
			portlet.showAlert(cat, msg, listener );
	}
}
