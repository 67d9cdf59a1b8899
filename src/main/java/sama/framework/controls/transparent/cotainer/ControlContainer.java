/*
 * Append-only list of controls; the Vector is public, so callers read it and may change it
 * directly.
 */
package sama.framework.controls.transparent.cotainer;

import java.util.Vector;

import sama.framework.controls.transparent.BaseControl;

/**
 * The controls a transparent page lays out, in the order they were added.
 */
public class ControlContainer {
    public final Vector controls = new Vector();

    public final void add(BaseControl control) {
        controls.addElement(control);
    }
}
