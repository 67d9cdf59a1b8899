/*
 * Keeps one shared table of Style objects by name: getInstance makes the registry on first call,
 * load adds entries to it and getStyle reads them. Nothing ever clears the table.
 */
package exir.layout;

import exir.commands.CommandNode;

import java.util.Hashtable;

/**
 * The named styles of the loaded service.
 */
public class StyleRegistry {
    private static StyleRegistry instance;
    private final Hashtable<String, Style> styles = new Hashtable<String, Style>();

    public static StyleRegistry getInstance() {
        if (instance == null)
            instance = new StyleRegistry();
        return instance;
    }

    /** Adds each {@code <style name="...">} child of the view XML's "styles" element. */
    public void load(CommandNode stylesNode) {
        // The null check is in the loop condition, so a null node adds nothing. Only ELEMENT
        // children become styles, and a repeated name replaces the earlier style.
        for (int i = 0; stylesNode != null && i < stylesNode.children.size(); i++) {
            CommandNode n = (CommandNode) stylesNode.children.elementAt(i);
            if (n.kind == CommandNode.ELEMENT)
                styles.put(n.getRawAttribute("name"), new Style(n));
        }
    }

    /** The style of that name; null for none or an unknown name. */
    public Style getStyle(String name) {
        // Hashtable rejects a null key, so a null name is answered here without a lookup.
        return name == null ? null : styles.get(name);
    }
}
