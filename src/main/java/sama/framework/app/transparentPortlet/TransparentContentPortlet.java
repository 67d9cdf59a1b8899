/*
 * Page that shows its content string in a plain TextView instead of canvas drawing. It shrinks its
 * visible area once currentState passes 300. It records where each touch starts before passing
 * touches on to the base portlet.
 */
package sama.framework.app.transparentPortlet;

import android.os.Bundle;
import android.widget.TextView;

import sama.framework.controls.transparent.TransparentDefaults;
import sama.framework.util.IntPoint;
import sama.framework.util.Viewport;

public abstract class TransparentContentPortlet extends
		TransparentPortlet {

	private boolean enabled = false;
	
	public TransparentContentPortlet(short[] imageResources) {
		super(imageResources, false);
	}

	public TransparentContentPortlet() {
		super(null, false);
	}

	public TransparentDefaults overlay;

	/** The page's text. */
	protected String content;

	/**
	 * Android views (canvasMode off): the content in a TextView; the page's commands
	 * (createCommands) make its menu.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		// Set before super.onCreate, so base creation runs with canvas mode already off.
		canvasMode = false;
		super.onCreate(bundle);
		TextView text = new TextView(this);
		// content must be assigned before onCreate, since the text is read only once, here.
		text.setText(content);
		setContentView(text);
		finishCreate();
	}

	private IntPoint touchState;

	// Insets the area by 7 pixels on each side once currentState exceeds 300.
	@Override
	protected final Viewport getVisibleArea() {
		// Example: a base area of x=0, y=0, 320×480 becomes x=7, y=7, 306×466.
		Viewport bounds = new Viewport(super.getVisibleArea());
		if (currentState > 300) {
			int d = 7;
			bounds.x += d;
			bounds.width -= 2 * d;
			bounds.y += d;
			bounds.height -= 2 * d;
		}
		return bounds;
	}



	@Override
	public final boolean onPointerPressed(int x, int y) {
		// The press point is stored before the base portlet sees the event, and the base result is
		// returned unchanged.
		touchState = new IntPoint(x, y);
		if (super.onPointerPressed(x, y)) {
			return true; 
		}
		return false; 
	}

	@Override
	public final boolean onPointerDragged(int x, int y) {
		// Drags are reported as handled whether or not the base portlet consumed them.
		if (super.onPointerDragged(x, y)) {
			return true;
		}
		return true; 
	}

	@Override
	public final void close() {
		super.close();
	}

}
