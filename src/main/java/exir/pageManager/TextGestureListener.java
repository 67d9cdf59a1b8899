/*
 * Handles only flings that are more horizontal than vertical and maps their direction to page
 * turns.
 */
package exir.pageManager;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a horizontal fling on a text block of ExirMultiContentPage into the previous or next page.
 */
final class TextGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final ExirMultiContentPage page;

    TextGestureListener(ExirMultiContentPage page) {
        this.page = page;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling at least as vertical as horizontal is left unhandled so vertical scrolling still
        // works; for example, velocities (300, -500) do nothing.
        if (Math.abs(velocityX) <= Math.abs(velocityY)) {
            return false;
        }
        // Right to left text: a fling to the right shows the next page.
        if (velocityX > 0) {
            page.onNext();
        } else {
            page.onPrevious();
        }
        // Returning true marks the fling as consumed.
        return true;
    }
}
