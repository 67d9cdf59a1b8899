/*
 * Keeps a page's controls in a Vector in add order, with the selection held separately; selectById
 * matches on viewId and takes the first control with that id.
 */
package sama.framework.controls.transparent.cotainer;

import java.util.Vector;

import sama.framework.controls.transparent.BaseControl;

/**
 * The controls of a transparent form page, in the order they are attached, and the selected one.
 */
public class ComponentList {
    /**
     * Null until selectById finds a match.
     */
    public BaseControl selected;
    private final Vector components = new Vector();

    /**
     * Appends a control (FormBuilder.buildFormElements fills the list in document order).
     */
    public void addControl(BaseControl control) {
        components.addElement(control);
    }

    public int getCount() {
        return components.size();
    }

    /**
     * An index outside 0..getCount()-1 throws ArrayIndexOutOfBoundsException.
     */
    public BaseControl getComponent(int index) {
        return (BaseControl) components.elementAt(index);
    }

    /**
     * Selects the control whose viewId is id; with no match the selection stays as it was.
     */
    public void selectById(int id) {
        // Linear scan: when viewIds repeat, the earliest added control wins.
        for (int i = 0; i < components.size(); i++) {
            BaseControl control = (BaseControl) components.elementAt(i);
            if (control.viewId == id) {
                selected = control;
                return;
            }
        }
    }
}
