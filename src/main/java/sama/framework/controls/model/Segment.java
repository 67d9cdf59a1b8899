package sama.framework.controls.model;

public final class Segment {
    public int start;
    public int end;
    public int step;
    public String title;
    public int maxValue;
    public boolean required;
    public boolean enabled;

    /**
     * The selected argument is stored as enabled, which SelectionSet.hasUnselected reads.
     */
    public Segment(int start, int end, int step, int maxValue, String title, boolean selected, boolean required) {
        this.enabled = selected;
        this.start = start;
        this.end = end;
        this.step = step;
        this.maxValue = maxValue;
        this.title = title;
        this.required = required;
    }
}
