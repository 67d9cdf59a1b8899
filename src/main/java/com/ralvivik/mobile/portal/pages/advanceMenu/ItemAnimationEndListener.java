/*
 * When a tapped service row's click animation ends, this looks the service up again by id in a new
 * ServiceRepository and reloads it, so the service opens only after the animation has played.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.view.animation.Animation;

import com.ralvivik.mobile.portal.database.ServiceRepository;
import com.ralvivik.mobile.portal.services.ServiceItem;

final class ItemAnimationEndListener implements Animation.AnimationListener {

    final MenuItemAnimClickListener parent;
    private final int serviceId;

    ItemAnimationEndListener(MenuItemAnimClickListener parent, int serviceId) {
        this.parent = parent;
        this.serviceId = serviceId;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {

        ServiceRepository repository = new ServiceRepository();
        ServiceItem page = repository.getService(serviceId);
        page.reload();

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

}
