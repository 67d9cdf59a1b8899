/*
 * Mutable holder of two item Vectors, each created empty per instance, and of the selected item,
 * which is null until set.
 */
package sama.framework.model;

import java.util.Vector;

/**
 * A portlet's menu state: main and extra menu items (PortletMenuItem) and the default command.
 */
public class MenuState {
    public Vector menuItems = new Vector();
    public Vector extraMenuItems = new Vector();
    public PortletMenuItem selectedItem;
}
