/*
 * A one-shot layout listener. It waits for the content to be laid out, because only then does the
 * scroll view know its content height, and then it scrolls to startY.
 */
package exir.pageManager;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Once the content is laid out, scrolls ExirMultiContentPage's scroll view to the text's start
 * line, then stops listening.
 */
final class ScrollToStartListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ExirMultiContentPage page;
    private final int startY;
    private final LinearLayout parent;

    ScrollToStartListener(ExirMultiContentPage page, int startY, LinearLayout parent) {
        this.page = page;
        this.startY = startY;
        this.parent = parent;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so later layout passes do not jump back to startY.
        parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The content layout sits in a ScrollView (see TransparentMultiContentPortlet.contentLayout).
        ((ScrollView) parent.getParent()).scrollTo(0, startY);
    }
}
