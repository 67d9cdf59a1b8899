/*
 * Holds a message, title and click listener so that a later run() can show them as an alert on the
 * captured portlet through showAlert.
 */
package sama.framework.app;

import android.content.DialogInterface;

final class PortletDialogRunner implements Runnable {
	final Portlet portlet;
	private final String message;
	private final String title;
	private final DialogInterface.OnClickListener listener;
	
	PortletDialogRunner(Portlet portlet, String message, String title, DialogInterface.OnClickListener listener) {
		this.portlet = portlet;
		this.message = message;
		this.title = title;
		this.listener = listener;
	}
	
	/**
	 * The fields are fixed at construction, so every run shows the same alert.
	 */
	@Override
	public final void run() {
			portlet.showAlert(message, title, listener );
	}
}
