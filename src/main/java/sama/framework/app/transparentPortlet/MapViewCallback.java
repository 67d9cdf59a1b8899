package sama.framework.app.transparentPortlet;

import sama.framework.map.routing.RoutingListener;
import sama.framework.map.routing.RoutingMapListener;

/**
 * Routing callbacks go to the listener. The portlet is only stored here.
 */
final class MapViewCallback extends RoutingMapListener {
    final TransparentMapAdvancePortlet portlet;

    MapViewCallback(TransparentMapAdvancePortlet portlet, RoutingListener listener) {
        super(listener);
        this.portlet = portlet;
    }
}
