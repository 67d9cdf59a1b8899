/*
 * Map click handler that passes the given listener to its base class and keeps a reference to the
 * owning portlet.
 */
package sama.framework.app.transparentPortlet;

import sama.framework.map.click.MapClickHandler;
import sama.framework.map.click.MapClickListener;

final class MapViewCallback extends MapClickHandler {
    final TransparentMapAdvancePortlet portlet;

    MapViewCallback(TransparentMapAdvancePortlet portlet, MapClickListener listener) {
        super(listener);
        this.portlet = portlet;
    }
}
