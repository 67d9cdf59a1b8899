/*
 * A list-level touch listener that hands each event to the page's current touchListener, unless
 * the page is in card mode.
 */
package exir.pageManager;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the multi-language list go to the touch listener the page holds at that moment (it
 * may be set after the list is built); without one, or in card mode, where the rows take the
 * touches, the list handles them.
 */
final class ListTouchListener implements View.OnTouchListener {
    private final ExirMultiLanguageListPage page;

    ListTouchListener(ExirMultiLanguageListPage page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The card-mode check comes before the call, so in card mode the page listener never sees
        // list touches and false is returned.
        return page.touchListener != null && !page.isCardMode() && page.touchListener.onTouch(v, event);
    }
}
