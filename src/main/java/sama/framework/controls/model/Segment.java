/*
 * Mutable record for a range with start, end, from and to values, a color string, and required and
 * enabled flags.
 */
package sama.framework.controls.model;

public final class Segment {
    public int start;
    public int end;
    public int from;
    public String color;
    public int to;
    public boolean required;
    public boolean enabled;

    public Segment(int start, int end, int from, int to, String color, boolean selected, boolean required) {
        // The selected argument is stored as enabled, which is the flag SelectionSet.hasUnselected
        // tests.
        this.enabled = selected;
        this.start = start;
        this.end = end;
        this.from = from;
        this.to = to;
        this.color = color;
        this.required = required;
    }
}
