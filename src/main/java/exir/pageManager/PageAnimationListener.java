/*
 * When a gallery page animation ends, reapplies the saved selection and clears the page's
 * animating flag; start and repeat are ignored.
 */
package exir.pageManager;

import android.view.animation.Animation;

final class PageAnimationListener implements Animation.AnimationListener {
    final ExirGalleryPage page;

    PageAnimationListener(ExirGalleryPage page) {
        this.page = page;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        page.controller.restoreSelection();
        // Cleared only after restoring, so the flag is still set while the selection is reapplied.
        page.animating = false;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
