/*
 * Holds a portlet and one message so that a later run() passes the message to that portlet's
 * showMessage.
 */
package sama.framework.app;

final class PortletStringRunner implements Runnable {
	final Portlet portlet;
	private final String message;
	
	PortletStringRunner(Portlet portlet, String message) {
		this.portlet = portlet;
		this.message = message;
	}
	
	@Override
	public final void run() {
			portlet.showMessage(message);
	}
}
