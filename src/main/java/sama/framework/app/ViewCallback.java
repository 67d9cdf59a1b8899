/*
 * Touch and refresh hooks that a page with its own drawn view implements.
 */
package sama.framework.app;

/**
 * A page drawn on a view of its own: the touches the view passes on and the page's refresh.
 */
public interface ViewCallback {
    boolean pointerPressed(int x, int y);

    boolean pointerReleased(int x, int y);

    void refreshView();
}
