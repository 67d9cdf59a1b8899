/*
 * Listens to the wait box's fade-in and makes the box visible when it starts; end and repeat do
 * nothing.
 */
package exir.webserviceManager;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * Makes the wait box visible as its fade-in starts.
 */
final class WaitPageShowListener implements Animation.AnimationListener {
    private final ExirWebServiceWaitPage page;
    private final LinearLayout layout;

    WaitPageShowListener(ExirWebServiceWaitPage page, LinearLayout layout) {
        this.page = page;
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Visibility changes at the start because an invisible view would not draw the fade.
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
