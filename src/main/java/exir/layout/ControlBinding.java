/*
 * Converts a layout XML element and its element children into a tree of bindings, copying the raw
 * attribute text it needs into fields when constructed. PageLayout builds views from this tree and
 * stores each built view in control, where LayoutElement later finds it by label.
 */
package exir.layout;

import android.widget.LinearLayout;

import exir.commands.CommandNode;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A node of a named layout: a group of child nodes, or one control of XML type "type" whose own
 * attributes its control reads from node; label names it for findWidget, text is its text or the
 * variable holding it, id the command a tap on it runs, onChange the signal its change fires.
 */
public class ControlBinding {
    public final Object node;
    /**
     * The node's own Hashtable, shared rather than copied, so later changes to the node's
     * attributes show here.
     */
    public final Hashtable<String, String> attributes;
    public String type;
    /**
     * Read raw, without resolution, once at construction; changeAction comes from the onChange
     * attribute.
     */
    public final String label, title, text, id, style, orientation, changeAction, valueVariable;
    /** The control (or group) PageLayout built for this node. */
    public Object control;
    private final Vector<ControlBinding> children = new Vector<ControlBinding>();

    @SuppressWarnings("unchecked")
    public ControlBinding(CommandNode n) {
        node = n;
        attributes = n.attributes;
        type = n.getRawAttribute("type");
        label = n.getRawAttribute("label");
        title = n.getRawAttribute("title");
        text = n.getRawAttribute("text");
        id = n.getRawAttribute("id");
        style = n.getRawAttribute("style");
        orientation = n.getRawAttribute("orientation");
        changeAction = n.getRawAttribute("onChange");
        valueVariable = n.getRawAttribute("valueVariable");
        // Text children are skipped, so child indexes count element children only.
        for (int i = 0; i < n.children.size(); i++)
            if (((CommandNode) n.children.elementAt(i)).kind == CommandNode.ELEMENT)
                children.add(new ControlBinding((CommandNode) n.children.elementAt(i)));
    }

    public int getChildCount() {
        return children.size();
    }

    public ControlBinding getChild(int index) {
        return children.elementAt(index);
    }

    /** LinearLayout's orientation for "horizontal" or "vertical"; otherwise the given default. */
    public int getOrientation(int defaultOrientation) {
        if ("horizontal".equals(orientation))
            return LinearLayout.HORIZONTAL;
        // Any other value, including null, falls back to the caller's default.
        return "vertical".equals(orientation) ? LinearLayout.VERTICAL : defaultOrientation;
    }
}
