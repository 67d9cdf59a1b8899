/*
 * Reports each touch on a text block to the page's swipe tracking, in raw screen coordinates.
 */
package exir.pageManager;

import android.view.MotionEvent;
import android.view.View;

/**
 * Passes touches on a text block of ExirMultiContentPage to the page's swipe tracking; the text
 * view still handles them.
 */
final class TextTouchListener implements View.OnTouchListener {
    private final ExirMultiContentPage page;

    TextTouchListener(ExirMultiContentPage page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The mask drops the pointer-index bits so multi-touch actions still compare equal to DOWN
        // and UP.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // handleTouch's gesture types: 0 down, 1 up, 2 move.
        int type = action == MotionEvent.ACTION_DOWN ? 0 : action == MotionEvent.ACTION_UP ? 1 : 2;
        page.handleTouch((int) event.getRawX(), (int) event.getRawY(), type);
        return false;
    }
}
