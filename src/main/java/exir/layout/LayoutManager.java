/*
 * Keeps named LayoutElements in a Hashtable and exposes a static current manager that
 * LayoutRegistry.load sets.
 */
package exir.layout;

import java.util.Hashtable;

/**
 * The named layouts (LayoutElements) that pages show, e.g. a portlet's search dialog.
 */
public class LayoutManager {
    /**
     * Null until a LayoutRegistry's load runs.
     */
    public static LayoutManager instance;

    /**
     * Name to LayoutElement, filled by LayoutRegistry.build.
     */
    public final Hashtable elements = new Hashtable();

    public LayoutElement getElement(String name) {
        return (LayoutElement) elements.get(name);
    }
}
