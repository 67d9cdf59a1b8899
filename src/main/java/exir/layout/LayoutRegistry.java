package exir.layout;

import exir.commands.CommandNode;

import java.util.Hashtable;

/**
 * The named control layouts of the loaded service (the view XML's {@code <layouts><layout name="...">}),
 * which PageLayout builds a page's header, footer and form profiles from.
 */
public class LayoutRegistry {
    private static LayoutRegistry instance;
    private final Hashtable<String, ControlBinding> layouts = new Hashtable<String, ControlBinding>();

    public static LayoutRegistry getInstance() {
        if (instance == null)
            instance = new LayoutRegistry();
        return instance;
    }

    public void load(CommandNode layoutsNode) {
        for (int i = 0; layoutsNode != null && i < layoutsNode.children.size(); i++) {
            CommandNode n = (CommandNode) layoutsNode.children.elementAt(i);
            if (n.kind == CommandNode.ELEMENT)
                layouts.put(n.getRawAttribute("name"), new ControlBinding(n));
        }
    }

    /** The layout's root node; null for none or an unknown name. */
    public Object get(String name) {
        return name == null ? null : layouts.get(name);
    }
}
