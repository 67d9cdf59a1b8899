/*
 * Listens to the wait box's fade-out. Start and repeat do nothing; only the end hides the box and
 * finishes the page, so the page closes after the fade has played.
 */
package exir.webserviceManager;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * Hides the wait box when its fade-out ends and closes the wait page.
 */
final class WaitPageHideListener implements Animation.AnimationListener {
    private final ExirWebServiceWaitPage page;
    private final LinearLayout layout;

    WaitPageHideListener(ExirWebServiceWaitPage page, LinearLayout layout) {
        this.page = page;
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layout.setVisibility(View.INVISIBLE);
        page.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
