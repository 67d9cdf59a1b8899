/*
 * Absolute layout that hosts the cycle menu's item boxes and paints a shared background bitmap
 * behind them. Every constructor loads the mnu1_bg.png asset scaled by 0.4. setMenu attaches the
 * CycleMenuController, resets the angle to 0 and requests a redraw. dispatchDraw paints the bitmap
 * translated right by the layout's own width, then draws the children on top.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

import sama.framework.graphics.ImageLoader;
import sama.framework.util.IntPoint;

public class CycleMenuAbsoluteLayout extends AbsoluteLayout {
	private CycleMenuController menu = null;

	private int angle;
	private Bitmap background;

	public CycleMenuAbsoluteLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.loadBackground();
	}

	public CycleMenuAbsoluteLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.loadBackground();
	}

	public CycleMenuAbsoluteLayout(Context context) {
		super(context);
		this.loadBackground();
	}

	private void loadBackground() {
		Bitmap bg = ImageLoader.loadBitmapFrom("mnu1_bg.png",
				ImageLoader.assetManager);
		// ImageLoader.assetManager must already be set, as SplashPage does, before any constructor
		// runs.
		background = ImageLoader.scaleBitmap(bg, 0.4f).getBitmap();
	}

	/**
	 * May be called from a non-UI thread, since postInvalidate is used rather than invalidate.
	 */
	public final void setMenu(CycleMenuController cycleMenuController) {
		this.angle = 0;
		this.menu = cycleMenuController;
		this.postInvalidate();
	}

	/**
	 * dispatchDraw calls into menu, so setMenu must run before the first draw.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		int a = this.angle;
		// d is 1.6 times the screen height, for example 1280 on an 800-pixel screen.
		int d = (int) ((float) CycleMenuController.screenHeight * 1.6);
		Matrix matrix = new Matrix();
		matrix.postTranslate(0, 0);
		IntPoint pos = menu.positionOnCircle(a, d);
		float xp = Math.abs(pos.x);
		float yp = Math.abs(pos.y);
		float w = canvas.getWidth();
		float h = canvas.getHeight();
		matrix.postTranslate(this.getWidth(), 0);
		canvas.drawBitmap(background, matrix, new Paint());
		super.dispatchDraw(canvas);
	}

}
