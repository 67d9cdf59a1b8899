/*
 * Keeps the service's layout definitions as ControlBinding trees by name and builds them into
 * Android views on demand. load turns each element child into a binding and makes this registry
 * the shared LayoutManager instance; build then lays the named binding out in a vertical
 * LinearLayout sized to the portlet's display and records the result as an element. load must run
 * before build finds anything to build.
 */
package exir.layout;

import android.widget.LinearLayout;

import com.ralvivik.mobile.portal.layout.PageLayout;

import exir.commands.CommandNode;
import exir.variables.VariableScope;
import sama.framework.app.Portlet;
import sama.framework.util.StringUtils;

import java.util.Hashtable;

/**
 * The named control layouts of the loaded service (the view XML's {@code <layouts><layout name="...">}),
 * which PageLayout builds a page's header, footer and form profiles from. Once a service's layouts are
 * loaded it is LayoutManager.instance; build makes a layout into views and keeps them as its element.
 */
public class LayoutRegistry extends LayoutManager {
    /**
     * Hides LayoutManager.instance: this one is the lazily created singleton, while the inherited
     * one is set when load runs.
     */
    private static LayoutRegistry instance;
    private final Hashtable<String, ControlBinding> layouts = new Hashtable<String, ControlBinding>();

    public static LayoutRegistry getInstance() {
        if (instance == null)
            instance = new LayoutRegistry();
        return instance;
    }

    public void load(CommandNode layoutsNode) {
        // Set before the loop, so it takes effect even for a null layouts node.
        LayoutManager.instance = this;
        // A null layoutsNode loads nothing; layouts already loaded stay, and a repeated name
        // replaces the earlier one.
        for (int i = 0; layoutsNode != null && i < layoutsNode.children.size(); i++) {
            CommandNode n = (CommandNode) layoutsNode.children.elementAt(i);
            if (n.kind == CommandNode.ELEMENT)
                layouts.put(n.getRawAttribute("name"), new ControlBinding(n));
        }
    }

    /** The layout's root node; null for none or an unknown name. */
    public Object get(String name) {
        // Hashtable.get throws on a null key, hence the explicit null test.
        return name == null ? null : layouts.get(name);
    }

    /**
     * Builds the named layout into views on the portlet the way PageLayout builds a panel, and keeps
     * it as the element of that name until the layout is built again.
     */
    public LayoutElement build(Portlet portlet, String name, VariableScope vars) {
        LinearLayout panel = new LinearLayout(portlet);
        panel.setOrientation(LinearLayout.VERTICAL);
        ControlBinding root = (ControlBinding) get(name);
        // The width and height passed are the display size converted to dips.
        PageLayout.addItems(panel, root, StringUtils.toDips(portlet, portlet.getDisplayWidth()),
                StringUtils.toDips(portlet, portlet.getDisplayHeight()), 0, vars, portlet, 0, null);
        LayoutElement element = new LayoutElement(panel, root);
        // Replaces any element of that name, so the previous build's views are no longer reachable
        // through getElement.
        elements.put(name, element);
        return element;
    }
}
