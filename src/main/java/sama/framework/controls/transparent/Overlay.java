/*
 * One query, whether the overlay is showing, decides whether scrolling continues.
 */
package sama.framework.controls.transparent;

/**
 * What a TickerThread draws over: it keeps scrolling only while this is showing.
 */
public interface Overlay {

    boolean isShowing();
}
