// Stand-in for the quick-action popup library's base popup (package com.popup; no registry serves it).
package com.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;

/**
 * A view shown in a PopupWindow over an anchor view; key names it in its owner's cache.
 */
public class PopupItem extends View {
    private static int nextKey = 0;
    public Integer key = nextKey++;
    public boolean showing;
    protected PopupWindow window;
    protected View content;
    private AlphaAnimation animation;

    public PopupItem(Context context) {
        super(context);
    }

    /** Closes the window and drops it. */
    public void release() {
        dismiss();
        window = null;
    }

    /** A fresh window for the content. */
    public void reset() {
        if (window != null)
            window.dismiss();
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    public int getContentWidth() {
        return content.getMeasuredWidth();
    }

    public int getContentHeight() {
        return content.getMeasuredHeight();
    }

    public void prepareAnimation() {
        animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(200);
    }

    /** Shows the window at (x, y) of the anchor's window; force puts it at the bottom centre. */
    public void show(View anchor, int x, int y, boolean force) {
        if (force)
            window.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        else
            window.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        showing = true;
    }

    public void playAnimation() {
        if (animation != null)
            content.startAnimation(animation);
    }

    public void dismiss() {
        if (window != null)
            window.dismiss();
        showing = false;
    }
}
