/*
 * Paces drawing threads with 10 ms sleeps. sleep polls its callback between those sleeps, so a
 * cancel takes effect within about one pause.
 */
package sama.framework.util.timing;

/**
 * Frame timing for drawing threads: short yields between frames and waits that a callback can cut short.
 */
public final class RenderLock {

    public static void yieldBriefly() {
        try {
            // An interrupt only ends this pause early; it is caught and not passed on.
            Thread.sleep(10);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Waits about ms milliseconds, yielding briefly, and returns early once the callback reports
     * cancelled.
     */
    public static void sleep(int ms, TimerCallback callback) {
        long end = System.currentTimeMillis() + ms;
        while (!callback.isCancelled() && System.currentTimeMillis() < end) {
            yieldBriefly();
        }
    }
}
