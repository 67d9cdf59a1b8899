/*
 * A touch listener that sets a row view as pressed when a finger goes down and clears it on up or
 * cancel.
 */
package exir.pageManager;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a row view of the multi-language list pressed while a finger is on it.
 */
final class ItemPressListener implements View.OnTouchListener {
    private final ExirMultiLanguageListPage page;

    ItemPressListener(ExirMultiLanguageListPage page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN)
            v.setPressed(true);
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
            v.setPressed(false);
        // Returning false leaves the touch to the view's own handling, such as its click listener;
        // ACTION_MOVE leaves the state unchanged.
        return false;
    }
}
