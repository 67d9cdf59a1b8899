package com.ralvivik.mobile.portal.layout;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.saba.AnimRes;

import sama.framework.controls.transparent.cotainer.PageAdapter;

/**
 * Reveals the grid when its entry animation starts, then plays gridIn on every item's image and on
 * each visible overlay once it ends.
 */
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
            final RelativeLayout rl = (RelativeLayout) dataAdapter.getView(i, (View) null, null);
            final View view = rl.getChildAt(0);
            // Stops at the first item whose first child is not exactly an ImageView, so later
            // items stay unanimated.
            if (view.getClass() != ImageView.class) {
                return;
            }
            final ImageView iw = (ImageView) view;
            final ImageView im = (ImageView) rl.getChildAt(1);
            // Each item loads its own Animation; image and overlay share it so they move together.
            final Animation an2 =
                    AnimationUtils.loadAnimation(this.gallery.portlet, AnimRes.gridIn);
            iw.setVisibility(View.VISIBLE);
            an2.setDuration(1900);
            an2.setFillAfter(true);
            iw.startAnimation(an2);
            final int selected = im.getVisibility();
            if (selected == View.VISIBLE) {
                im.startAnimation(an2);
            }
        }
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {}

    @Override
    public final void onAnimationStart(final Animation animation) {
        // animateGrid hid the grid before starting the animation, so it must be made visible here
        // to be seen.
        photoGalleryGridView.setVisibility(GridView.VISIBLE);
    }
}
