/*
 * One-shot layout callback that sizes a MultiTouchImageView once its container has a measured
 * height.
 */
package exir.pageManager;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import sama.framework.controls.transparent.cotainer.MultiTouchImageView;

// Fits the image to the container once the container has been laid out.
final class LayoutScaleListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ExirImagePage page;
    private final LinearLayout container;
    private final MultiTouchImageView imageView;

    LayoutScaleListener(ExirImagePage exirImagePage, LinearLayout linearLayout, MultiTouchImageView multiTouchImageView) {
        this.page = exirImagePage;
        this.container = linearLayout;
        this.imageView = multiTouchImageView;
    }

    @Override
    public final void onGlobalLayout() {
        // Removed first, so the fit runs on the first layout pass only and not after every later
        // layout change.
        container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int containerHeight = container.getMeasuredHeight();
        // Height comes from the container's measurement but width from the page, and the
        // multiTouch flag from the page's controller.
        int containerWidth = page.getAvailableWidth();
        imageView.fitToBounds(page.controller.multiTouch, containerWidth, containerHeight);
    }
}
