package exir.layout;

import android.view.View;

/**
 * A view of a named layout; its children are the views tagged with their names.
 */
public class LayoutElement {
    public View view;

    public LayoutElement(View view) {
        this.view = view;
    }

    public LayoutElement getChild(String name) {
        return new LayoutElement(view.findViewWithTag(name));
    }
}
