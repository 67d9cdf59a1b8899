/*
 * Construction only asks the given portlet to load the listed resource ids, and the instance keeps
 * no state.
 */
package sama.framework.app;

public final class PortletLoader {
	
	public PortletLoader(Portlet portlet, short[] resourceIds) {
		portlet.loadResources(resourceIds);
	}
}
