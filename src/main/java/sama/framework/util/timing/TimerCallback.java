/*
 * Polled by RenderLock.sleep between pauses; returning true ends the wait.
 */
package sama.framework.util.timing;

/**
 * Asked during a timed wait whether the wait should end early.
 */
public interface TimerCallback {

    boolean isCancelled();
}
