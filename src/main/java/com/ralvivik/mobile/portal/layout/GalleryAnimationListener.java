/*
 * Reveals the gallery grid's items around a container animation. When the animation starts, the
 * grid is made visible. When it ends, each adapter item gets a fresh grid-in animation on its
 * image, and also on its overlay when that overlay is visible. Items are fetched through the
 * adapter's getView with no convertView, and each is expected to be a RelativeLayout with the
 * image as child 0 and the overlay as child 1.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.saba.AnimRes;

import sama.framework.controls.transparent.cotainer.PageAdapter;

final class GalleryAnimationListener implements Animation.AnimationListener {
    final GalleryTheme gallery;
    private final GridView photoGalleryGridView;

    GalleryAnimationListener(GalleryTheme gallery, final GridView photoGalleryGridView) {
        this.gallery = gallery;
        this.photoGalleryGridView = photoGalleryGridView;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        final PageAdapter dataAdapter = (PageAdapter) photoGalleryGridView.getAdapter();
        if (dataAdapter == null) return;
        int count = dataAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final RelativeLayout item = (RelativeLayout) dataAdapter.getView(i, (View) null, null);
            final View view = item.getChildAt(0);
            // Stops at the first item whose first child is not exactly ImageView (a subclass fails
            // this test too), leaving later items unanimated.
            if (view.getClass() != ImageView.class) {
                return;
            }
            final ImageView image = (ImageView) view;
            final ImageView overlay = (ImageView) item.getChildAt(1);
            // Each item gets its own animation, run for 1.9 seconds with fill-after so the image
            // keeps its end state; the image and a visible overlay share it.
            final Animation inAnimation =
                    AnimationUtils.loadAnimation(this.gallery.portlet, AnimRes.gridIn);
            image.setVisibility(View.VISIBLE);
            inAnimation.setDuration(1900);
            inAnimation.setFillAfter(true);
            image.startAnimation(inAnimation);
            final int selected = overlay.getVisibility();
            if (selected == View.VISIBLE) {
                overlay.startAnimation(inAnimation);
            }
        }
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {}

    @Override
    public final void onAnimationStart(final Animation animation) {
        photoGalleryGridView.setVisibility(GridView.VISIBLE);
    }
}
