/*
 * A row listener that reads the page's touchListener on every event, so one set later still
 * applies.
 */
package exir.pageManager;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on a row view of the multi-language list go to the touch listener the page was given;
 * without one they are left to the row.
 */
final class ItemTouchListener implements View.OnTouchListener {
    private final ExirMultiLanguageListPage page;

    ItemTouchListener(ExirMultiLanguageListPage page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a page listener this is false and the row handles the touch; otherwise the
        // listener's result decides.
        return page.touchListener != null && page.touchListener.onTouch(v, event);
    }
}
