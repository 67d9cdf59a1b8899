/*
 * Holds one parsed XML node as a tree: elements carry a name, an attribute table and ordered
 * children, while text nodes carry their value. Attributes are read either raw or through an
 * ExpressionContext, which resolves the text; getParam and resolveSignal are the same lookup under
 * other names. getChild looks only one level down, while find walks the whole subtree in
 * pre-order.
 */
package exir.commands;

import exir.context.ExpressionContext;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An element of a service's XML: its name, attributes, text and children.
 */
public class CommandNode {
    /** Node kinds given to the constructor. */
    public static final int ELEMENT = 1;
    /**
     * The kind is kept only as given; ControlBinding and LayoutRegistry compare it with ELEMENT to
     * skip text children.
     */
    public static final int TEXT = 3;

    public final int kind;
    /** The element name; null for a text node. */
    public String name;
    /** The text of a text node; an element's text is its first child's value. */
    public String value;
    /**
     * Attribute name to String text; the readers cast each value to String.
     */
    public Hashtable attributes = new Hashtable();
    /**
     * Holds CommandNodes of both kinds in document order; text children have a null name, so name
     * lookups never match them.
     */
    public Vector children = new Vector();

    public CommandNode(int kind) {
        this.kind = kind;
    }

    /**
     * The attribute's value, or null if it is absent. With a context, a value starting with '$'
     * is a variable name and its value is returned; with a null context the text is taken as is.
     */
    public final String getAttribute(ExpressionContext context, String key) {
        String s = (String) attributes.get(key);
        // An empty value is returned as it is, without going through the context.
        if (context == null || s == null || s.length() == 0) {
            return s;
        }
        // The whole attribute text is passed to the context, which decides how to resolve it.
        return context.resolve(s);
    }

    /** Called getParam by the page holders. */
    public final String getParam(ExpressionContext context, String key) {
        return getAttribute(context, key);
    }

    /** Called resolveSignal on a holder's page definition. */
    public final String resolveSignal(ExpressionContext context, String key) {
        return getAttribute(context, key);
    }

    /** The attribute's text as written. */
    public final String getRawAttribute(String key) {
        return (String) attributes.get(key);
    }

    /** The first child element with the given name, or null. */
    public final CommandNode getChild(String childName) {
        for (int i = 0; i < children.size(); i++) {
            CommandNode child = (CommandNode) children.elementAt(i);
            // Comparing from childName means a text child's null name simply fails to match; a
            // null childName throws NullPointerException.
            if (childName.equals(child.name)) {
                return child;
            }
        }
        return null;
    }

    /** The first node below this one (depth first) whose attribute key equals value, or null. */
    public final CommandNode find(String key, String attributeValue) {
        for (int i = 0; i < children.size(); i++) {
            CommandNode child = (CommandNode) children.elementAt(i);
            // Each child is tested before its own subtree is searched, so the nearest match in
            // pre-order wins; this node's own attributes are never tested.
            if (attributeValue.equals(child.attributes.get(key))) {
                return child;
            }
            CommandNode found = child.find(key, attributeValue);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
