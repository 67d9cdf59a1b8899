package sama.framework.app;

/**
 * Wraps one showMessage call as a Runnable so it can be posted.
 */
final class PortletStringRunner implements Runnable {
	final Portlet portlet;
	private final String cat;
	
	PortletStringRunner(Portlet portlet, String cat) {
		this.portlet = portlet;
		this.cat = cat;
	}
	
	@Override
	public final void run() {
			portlet.showMessage(cat);
	}
}
