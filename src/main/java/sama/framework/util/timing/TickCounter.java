/*
 * Derives progress from wall-clock time since construction, not from how often tick is called;
 * value stays 0 until the first tick.
 */
package sama.framework.util.timing;

/**
 * Counts from 0 to steps over duration milliseconds of real time; active until the end is reached.
 */
public final class TickCounter {
    public boolean active = true;
    public int value;
    private final int duration;
    private final int steps;
    private final long start = System.currentTimeMillis();

    public TickCounter(int duration, int steps) {
        this.duration = duration;
        this.steps = steps;
    }

    /**
     * Sets value to the step reached by now; at the end value is steps and active is false.
     */
    public void tick() {
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed >= duration) {
            value = steps;
            active = false;
        } else {
            // Long arithmetic keeps elapsed * steps from overflowing, and the division floors:
            // duration 1000 and steps 10 at 250 ms give 2.
            value = (int) (elapsed * steps / duration);
        }
    }
}
