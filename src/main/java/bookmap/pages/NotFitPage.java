package bookmap.pages;

import android.os.Bundle;

import graphics.BitmapImage;

import sama.framework.app.AppConfig;
import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.controls.transparent.TransparentDefaults;
import sama.framework.util.Viewport;
import sama.framework.graphics.ImageLoader;
import sama.framework.model.PortletMenuItem;

/**
 * Full-screen notice page. Its only action ends the application.
 */
public class NotFitPage extends Portlet {

	/* graphics */
	private TransparentDefaults overlay;

	private int viewWidth;
	protected static int margin = 1;

	/* graphics */
	private BitmapImage backIcon;

	// Built in onCreate: the notice (a toast) and the commands need the activity.
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		/* init variables */
		// The page is the screen (AppViewer's size).
		viewWidth = AppViewer.getScreenWidth();
		backIcon = ImageLoader.loadImage("/back.png");

		// No soft keys.
		this.menuEnabled = false;

		// The soft key and the default command both use id 1, so any command reaching onPortletMenuItem
		// exits.
		short[] okBuffer = { 133, 126, 61, 147 };

		addCommand(new PortletMenuItem(1, okBuffer), 0);
		setDefaultCommand(new PortletMenuItem(1, okBuffer));

		showMessage(
				"\u0627\u06cc\u0646 \u0646\u0633\u062e\u0647 \u0627\u0632 \u0628\u0631\u0646\u0627\u0645\u0647 \u0646\u0633\u062e\u0647 \u062f\u0645\u0648 \u0645\u06cc \u0628\u0627\u0634\u062f \u0648 \u0641\u0642\u0637 \u062f\u0631 \u06af\u0648\u0634\u06cc \u0647\u0627\u06cc \u0628\u0627 \u0627\u0628\u0639\u0627\u062f"
						+ " 240 \u062f\u0631 320 \u06a9\u0627\u0631 \u0645\u06cc \u06a9\u0646\u062f.");

		refreshLayout();

		// The area starts 20 pixels down. For a 240 by 320 page with margin 1 it is 238 wide and
		// 320 - 2 - 1 - 20 = 297 high.
		new Viewport(margin, 20, viewWidth - 2 * margin, AppViewer.getScreenHeight()
				- 2 * margin - 1 - 20);

		overlay = new TransparentDefaults();

	}

	@Override
	public final void onPortletMenuItem(PortletMenuItem c) {
		// Every command exits, whatever its id.
		AppConfig.exit();
	}

	@Override
	public final void onUpdate() {
	}

	@Override
	public final boolean onPointerPressed(int x, int y) {
		// Returns exactly what the superclass reports.
		if (super.onPointerPressed(x, y))
			return true;
		else
			return false;
	}

	@Override
	public final boolean onPointerAction(int x, int y) {
		// A release always counts as handled, even when the superclass did not consume it.
		super.onPointerAction(x, y);
		return true;
	}

}
