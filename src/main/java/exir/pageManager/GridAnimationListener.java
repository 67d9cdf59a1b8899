/*
 * Animation callback for a gallery grid: when the animation ends it asks the page's controller to
 * reapply the page's selected position; start and repeat do nothing.
 */
package exir.pageManager;

import android.view.animation.Animation;
import android.widget.GridView;

// Restores the gallery selection once the animation ends.
final class GridAnimationListener implements Animation.AnimationListener {
    final ExirGalleryPage page;
    private final GridView gridView;

    GridAnimationListener(ExirGalleryPage page, GridView gridView) {
        this.page = page;
        this.gridView = gridView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        page.pendingIndex.intValue();
        // restoreSelection does nothing when the page reports no selected position (-1).
        page.controller.restoreSelection();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
