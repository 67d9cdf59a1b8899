/*
 * Wraps a built view with the binding it came from, and reaches a labelled descendant's built
 * control by searching the binding tree depth first.
 */
package exir.layout;

import android.view.View;

/**
 * A view of a named layout and the layout node it was built from; its children are the controls
 * that the layout labels with their names.
 */
public class LayoutElement {
    public View view;
    private final ControlBinding binding;

    public LayoutElement(View view, ControlBinding binding) {
        this.view = view;
        this.binding = binding;
    }

    /** The control (or group) under this node labelled name, as PageLayout built it last; its view is null when there is none. */
    public LayoutElement getChild(String name) {
        ControlBinding node = find(binding, name);
        // An element is returned even when nothing matches; both its view and its binding are then
        // null.
        return new LayoutElement(node == null ? null : (View) node.control, node);
    }

    private static ControlBinding find(ControlBinding node, String name) {
        // The node itself is tested before its children, so the search can match the starting
        // node; the first match in pre-order wins.
        if (name.equals(node.label))
            return node;
        for (int i = 0; i < node.getChildCount(); i++) {
            ControlBinding child = find(node.getChild(i), name);
            if (child != null)
                return child;
        }
        return null;
    }
}
