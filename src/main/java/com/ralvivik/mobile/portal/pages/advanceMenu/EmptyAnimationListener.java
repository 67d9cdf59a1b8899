/*
 * Animation listener whose three callbacks do nothing; AdvanceMenu attaches one to each service
 * row's entry animation.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.view.animation.Animation;

final class EmptyAnimationListener
        implements Animation.AnimationListener {
    final AdvanceMenu menu;

    EmptyAnimationListener(AdvanceMenu instance) {
        menu = instance;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
