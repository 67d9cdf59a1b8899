/*
 * populate and animateGrid both branch on the static ExirGalleryPage.viewMode, which is shared
 * with the gallery page. In mode 0, populate styles each adapter item and stops. In any other mode
 * it hides the grid and the overlays and calls animateGrid, which animates the photo grid through
 * an AnimationSet and GalleryAnimationListener. On a layout without the grid, animateGrid instead
 * animates the two row layouts row by row. applyStyles clears the content padding and gives the
 * grid a flat selector.
 */
package com.ralvivik.mobile.portal.layout;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.saba.AnimRes;
import com.saba.GalleryIdRes;
import com.sama.LayoutIdRes;

import exir.pageManager.ExirGalleryPage;

import java.util.Vector;

import sama.framework.controls.transparent.cotainer.PageAdapter;
import sama.framework.graphics.GradientShapeDrawable;
import sama.framework.graphics.ImageLoader;
import sama.framework.util.StringUtils;

/**
 * Gallery page: styles the photo grid and plays entry animations according to
 * ExirGalleryPage.viewMode.
 */
public final class GalleryTheme extends PageBase {

    /**
     * Each row must be a RelativeLayout with an image at index 0 and an overlay at index 1. Rows
     * 0, 2, 4 use evenRowIn and odd rows use oddRowIn. The overlay runs the same Animation
     * instance only when visible, so both stay in step.
     */
    private void animateRows(final LinearLayout rowsLayout) {
        for (int i = 0, count = rowsLayout.getChildCount(); i < count; i++) {
            final RelativeLayout row = (RelativeLayout) rowsLayout.getChildAt(i);
            final ImageView image = (ImageView) row.getChildAt(0);
            final ImageView overlay = (ImageView) row.getChildAt(1);
            // Overlay visibility is captured before any change, so only overlays that were already
            // visible are animated.
            final int selected = overlay.getVisibility();
            int inAnimationId = AnimRes.oddRowIn;
            // Example: with four rows, rows 0 and 2 get evenRowIn and rows 1 and 3 get oddRowIn.
            if ((i % 2) == 0) {
                inAnimationId = AnimRes.evenRowIn;
            }
            // loadAnimation returns a new Animation for each row, so the duration set below
            // affects only this row's image and overlay.
            final Animation inAnimation =
                    AnimationUtils
                            .loadAnimation(portlet,
                                    inAnimationId);
            // The image is made visible first, so the animation shows even if the image was
            // hidden.
            image.setVisibility(View.VISIBLE);
            // 1900 ms overrides the duration in the animation resource and matches the grid
            // animation in animateGrid.
            inAnimation.setDuration(1900);
            // Fill-after keeps the final animation frame once the 1900 ms run ends.
            inAnimation.setFillAfter(true);
            image.startAnimation(inAnimation);
            if (selected == View.VISIBLE) {
                overlay.startAnimation(inAnimation);
            }
        }
    }

    @Override
    public final void populate(final Vector backBuffer) {
        super.populate(backBuffer);
        GridView listview = (GridView) portlet
                .findViewById(GalleryIdRes.photoGrid);
        // A page with no photo grid gets only the base populate.
        if (listview == null) return;
        // Mode 0 plays no animation. Each item gets 25 dip top and 15 dip bottom padding, the
        // shared background and text styling.
        if (ExirGalleryPage.viewMode == 0) {
            // The grid's adapter must be a PageAdapter; a missing adapter ends populate with the
            // items unstyled.
            final PageAdapter dataAdapter = (PageAdapter) listview.getAdapter();
            if (dataAdapter == null) return;
            int count = dataAdapter.getCount();
            int i = 0;
            while (i < count) {
                RelativeLayout item = (RelativeLayout) dataAdapter.getView(i, (View) null, null);
                item.setPadding(0, StringUtils.dipToPixels(portlet, 25), 0,
                        StringUtils.dipToPixels(portlet, 15));
                item.setBackgroundDrawable(ImageLoader.loadDrawableWithPatch(
                        PageAdapter.itemBackground,
                        "",
                        ImageLoader.assetManager));
                TextView textTextView = null;
                int j = 0;
                while (j < item.getChildCount()) {
                    View view = item.getChildAt(j);
                    // Exact class match. If an item has no plain TextView, null is passed to
                    // applyTextStyle.
                    if (view.getClass() == TextView.class) {
                        textTextView = (TextView) view;
                        break;
                    } else {
                        j += 1;
                    }
                }
                applyStyle(textTextView, "TEXT_GALLERY_STYLE");
                i += 1;
            }
            return;
        }
        // The grid is hidden here, and GalleryAnimationListener shows it again when the animation
        // starts.
        listview.setVisibility(View.GONE);
        final PageAdapter dataAdapter = (PageAdapter) listview
                .getAdapter();
        // Returning here leaves the grid GONE, since animateGrid is not reached.
        if (dataAdapter == null) return;
        int count = dataAdapter.getCount();
        int i = 0;
        while (i < count) {
            // Overlays are hidden with their animations cleared. The first exception stops the
            // loop and leaves the remaining items unchanged.
            try {
                // Each item must be a RelativeLayout whose second child is the overlay ImageView.
                RelativeLayout item = (RelativeLayout) dataAdapter.getView(i, (View) null, null);
                ImageView overlay = (ImageView) item.getChildAt(1);
                overlay.setVisibility(View.INVISIBLE);
                overlay.clearAnimation();
                i += 1;
            } catch (Exception e) {
                break;
            }
        }
        // Any earlier grid animation is cleared before animateGrid starts a new one; viewMode is
        // non-zero here, so animateGrid takes its animating branch.
        listview.clearAnimation();
        animateGrid();
    }

    @Override
    public final void applyStyles() {
        if (contentView != null) {
            contentView.setPadding(0, 0, 0,
                    0);
            GridView listview = (GridView) portlet
                    .findViewById(GalleryIdRes.photoGrid);
            if (listview != null) {
                int[] colors = new int[3];
                colors[0] = 16777215;
                colors[1] = 16777215;
                colors[2] = 16777215;
                // All three gradient stops share one colour, so the selector is a flat fill.
                Drawable selector = new GradientShapeDrawable(colors, 0).setAlphaPercent(1);
                // The gradient selector replaces the grid's default highlight.
                listview.setSelector(selector);
            }
        }
    }

    /**
     * Animates only when viewMode is non-zero. Without a photo grid, both row layouts must
     * exist.
     */
    @Override
    public final void animateGrid() {
        // Mode 0 does nothing here, matching populate's early return in that mode.
        if (ExirGalleryPage.viewMode != 0) {
            LinearLayout secondChairRows;
            final GridView photoGalleryGridView = (GridView) portlet
                    .findViewById(GalleryIdRes.photoGrid);
            // With a grid present the row layouts are not touched, and without one only the row
            // layouts are animated.
            if (photoGalleryGridView != null) {
                final Animation inAnimation =
                        AnimationUtils.loadAnimation(portlet,
                                AnimRes.gridIn);
                // The grid stays hidden until GalleryAnimationListener's start callback, so it
                // does not appear before its animation.
                photoGalleryGridView.setVisibility(GridView.GONE);
                // An AnimationSet wraps the single animation so the listener can reveal the grid
                // at start and animate items at the end.
                final AnimationSet as = new AnimationSet(true);
                // Same 1900 ms and fill-after as the rows, set on the inner animation rather than
                // on the set.
                inAnimation.setDuration(1900);
                inAnimation.setFillAfter(true);
                as.addAnimation(inAnimation);
                as.setAnimationListener(new GalleryAnimationListener(this,
                        photoGalleryGridView));
                photoGalleryGridView.startAnimation(as);
                return;
            } else {
                secondChairRows = (LinearLayout) portlet.findViewById(LayoutIdRes.secondChairRows);
                final LinearLayout firstChairRows = (LinearLayout) portlet
                        .findViewById(LayoutIdRes.firstChairRows);
                // The first rows are started before the second rows in the same pass, so both
                // layouts animate together.
                animateRows(firstChairRows);
                animateRows(secondChairRows);
                return;
            }

        }
    }
}
