/*
 * Describes a named choice group: its value, key, selection-mode flags, description, and prefix
 * and suffix text, plus vectors of choices and selected entries.
 */
package sama.framework.controls.model;

import java.util.Vector;

public final class SelectionSet {
    public int position;
    public String name;
    public String value;
    public String key;
    public boolean exclusive;
    public boolean multiSelect;
    public String description;
    public String prefix = "";
    public String suffix = "";
    public Vector choices;
    public Vector selected;

    /**
     * Returns true as soon as one Segment in the vector has enabled set to false. A null or empty
     * vector gives false. Every element must be a Segment, or the cast throws ClassCastException.
     */
    public final static boolean hasUnselected(Vector selection) {
        if (selection != null) {
            for (int i = 0; i < selection.size(); i++) {
                Segment entry = (Segment) selection.elementAt(i);
                if (!entry.enabled) {
                    return true;
                }
            }
        }
        return false;
    }
}
