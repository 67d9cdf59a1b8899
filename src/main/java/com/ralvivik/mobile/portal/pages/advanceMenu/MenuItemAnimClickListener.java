/*
 * Click handler for service rows: it reads the service id from the tapped view's Integer tag and
 * plays item_click on that view. ItemAnimationEndListener opens the service once the animation
 * ends.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralvivik.mobile.portal.AnimRes;

final class MenuItemAnimClickListener implements View.OnClickListener {
    final AdvanceMenu menu;

    MenuItemAnimClickListener(AdvanceMenu instance) {
        menu = instance;
    }

    @Override
    public final void onClick(View view) {

        final int serviceId = ((Integer) view.getTag());
        Animation anim = AnimationUtils.loadAnimation(menu.page, AnimRes.item_click);
        anim.setAnimationListener(new ItemAnimationEndListener(this, serviceId));
        view.startAnimation(anim);
    }

}
