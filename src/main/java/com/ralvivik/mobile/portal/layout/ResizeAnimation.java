/*
 * Animates the width and height of the host StatusBar's rootView over 300 ms by writing
 * interpolated sizes into its layout params on each frame. The view's layout params must be
 * RelativeLayout.LayoutParams.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public final class ResizeAnimation extends Animation {
    final StatusBar host;
		private float startHeight;
	    private float startWidth;
	    private float endHeight;
	    private float endWidth;

	    public ResizeAnimation(final StatusBar host, final float startWidth,
	            final float startHeight,
	            final float endWidth, final float endHeight) {
	    		super();
	    	    this.host = host;
	            this.endHeight = endHeight;
	            this.endWidth = endWidth;
	            this.startHeight = startHeight;
	            this.startWidth = startWidth;
	            this.setDuration(300);
	    }

	    @Override
	    protected final void applyTransformation(final float interpolatedTime,
	            final Transformation t) {
	        // Linear interpolation. Example: start 100, end 400, interpolatedTime 0.5 gives 100 +
	        // 300 × 0.5 = 250.
	        final float newHeight = (this.startHeight + (this.endHeight - this.startHeight)
	                * interpolatedTime);
	        final float newWidth = (this.startWidth + (this.endWidth - this.startWidth)
	                * interpolatedTime);

	        final RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) this.host.rootView
	                .getLayoutParams();
	        // The cast truncates fractions, so each frame's size is rounded down.
	        p.height = (int) newHeight;
	        p.width = (int) newWidth;
	        // Changing the params alone does not move the view; requestLayout applies the new
	        // size.
	        this.host.rootView.requestLayout();
	    }

}
