/*
 * A callback with one method and no arguments.
 */
package exir.listener;

/**
 * Told when the user comes back from what it opened.
 */
public interface ReturnListener {
    void onReturn();
}
