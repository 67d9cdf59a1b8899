package exir.webserviceManager;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.saba.R;

import graphics.CanvasView;
import sama.framework.app.AppConfig;
import sama.framework.app.AppEnvironment;
import sama.framework.app.AppViewer;
import sama.framework.app.MessagePortlet;
import sama.framework.app.Portlet;
import sama.framework.app.transparentPortlet.TransparentGraphicalUtils;
import sama.framework.graphics.ColorValue;
import sama.framework.graphics.GradientShapeDrawable;
import sama.framework.menu.MenuCommand;
import sama.framework.resource.AppResources;
import sama.framework.text.TextEngine;
import sama.framework.util.Viewport;
import utils.registry.ObjectStore;

public class ExirWebServiceWaitPage extends Portlet {
	SeekBar seekBar;
	ProgressBar progressBar;
	TextView statusText;
	public int maxProgress = 100;
	public boolean finished = false;
	public Portlet lastPage;
	private WebServiceRequestManager requestManager;
	private boolean backBlocked;

	public ExirWebServiceWaitPage() {
	}

	public ExirWebServiceWaitPage(final WebServiceRequestManager requestManager) {
		lastPage = appViewer.getCurrentPortlet();
		this.requestManager = requestManager;
		addCommand(new MenuCommand(1, AppResources.texts.getText(0)), 0);
	}

	public final void updateProgress(int progress) {
		// Progress is capped at maxProgress, e.g. 130 with the default 100 becomes 100; negative
		// values pass through unchanged.
		if (progress > maxProgress)
			progress = maxProgress;
		// The bar stays hidden until the first positive progress. Showing it is posted to the UI
		// thread because this may be called from the request thread.
		if (progress > 0 && seekBar.getVisibility() != View.VISIBLE)
			runOnUiThread(new SeekBarShowRunnable(this));

		seekBar.setProgress(progress);
	}

	@Override
	public final void onServiceResult(MenuCommand result) {
		appViewer.show(lastPage);
		requestManager.cancel();
	}

	@Override
	protected final void onDataReady(final short[] data) {
		if (AppConfig.nativeUi)
			sendData(data);
		else {
			final boolean transparent = AppConfig.transparentMode;
			final TransparentGraphicalUtils transparentUtils = AppConfig.transparentUtils;
			if (transparent) {
				drawTransparent(data);
			} else {
				prepareCanvas();
				TextEngine txtEngine = AppResources.getFont();
				if (AppEnvironment.sizeMode == 2)
					txtEngine = AppResources.getLargeFont();
				int icoSize = 150;
				// The box is at least 150 px wide. Wider text gets 10 px of padding, e.g. text 200
				// px wide gives a 210 px box.
				if (txtEngine.measureWidth(data) > 150) {
					icoSize = txtEngine.measureWidth(data) + 10;
				}
				int tmpHeight = 0;
				if (AppEnvironment.sizeMode == 2)
					tmpHeight = 15;
				tmpHeight += 30;
				// Example: on a 480x800 screen with a 150 px box, x = 165 and y = (800 - 30) / 3 =
				// 256.
				final Viewport v = new Viewport((getScreenWidth() - icoSize) / 2, (getScreenHeight() - 30) / 3, icoSize, tmpHeight);
				transparentUtils.getColor();
				CanvasView.reset();
				int left = v.x;
				int top = v.y;
				int boxWidth = v.width;
				int boxHeight = v.height;
				CanvasView.clear();
				new ColorValue(transparentUtils.getColor());
				ColorValue.getDefaultColor();
				ColorValue.getColor();
				CanvasView.reset();
				int left2 = v.x;
				int top2 = v.y;
				int boxWidth2 = v.width;
				int boxHeight2 = v.height;
				CanvasView.fill();
				int mode = AppEnvironment.sizeMode;
				int bc = ExirWebServiceWaitPage.textColor;
				int textTop = v.y;
				getScreenWidth();
				txtEngine.measure(data);
			}
		}
	}

	public final void showMessage(final String message) {
		runOnUiThread(new StatusTextRunnable(this, message));
	}

	@Override
	public final void sendData(final short[] data) {
		if (AppConfig.nativeUi)
			runOnUiThread(new DataDisplayRunnable(this, data));
		else {
			// Without native UI, the wait page closes and the data goes to the previous page.
			dismiss();
			lastPage.sendData(data);
		}
	}

	public final void showError(final String message) {
		if (AppConfig.nativeUi)
			runOnUiThread(new ErrorMessageRunnable(this, message));
		else {
			dismiss();
			final short[] data = AppResources.getFont().encode(message);
			if (AppConfig.transparentUtils != null) {
				TransparentGraphicalUtils.getDefaultImage();
			}
			final Portlet page = this.lastPage;
			final AppViewer viewer = this.appViewer;
			new MessagePortlet(this.lastPage, data);
			viewer.show((Portlet) null);
		}
	}

	@Override
	public final void showConnecting() {
		showStatus("در حال ارتباط با سرور");
	}

	public final void showNetworkError() {
		showError("خطای اتصال به شبکه");
	}

	@Override
	public void finish() {
		// Set before super.finish so that a later onCreate sees it and closes immediately.
		finished = true;
		super.finish();
	}

	public final void blockBack() {
		backBlocked = true;
	}

	@Override
	public void onBackPressed() {
		// While back is blocked the press is ignored. Otherwise the request is cancelled and the
		// layout fades out.
		if (!backBlocked) {
			requestManager.cancel();
			final LinearLayout ll = (LinearLayout) findViewById(R.id.wait_base);
			final Animation popOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
			popOutAnimation.setAnimationListener(new WaitPageHideListener(this, ll));
			ll.startAnimation(popOutAnimation);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both the request manager and the previous page are looked up in ObjectStore under
		// integer keys passed as intent extras. setWaitPage runs before super.onCreate so the
		// manager holds this page before any view exists.
		requestManager = (WebServiceRequestManager) ObjectStore.getInstance().get(getIntent().getIntExtra("requestManager", 0));
		requestManager.setWaitPage(this);
		backBlocked = false;
		super.onCreate(savedInstanceState);
		// finish() may have run before this activity was created. Then finished is already true,
		// so the page closes at once without inflating the layout or starting the request.
		if (finished)
			super.finish();
		else {
			setContentView(R.layout.exir_web_service_wait_page);
			seekBar = (SeekBar) findViewById(R.id.seekbar);
			progressBar = (ProgressBar) findViewById(R.id.progress);
			seekBar.setMax(maxProgress);
			seekBar.setVisibility(View.GONE);
			final LinearLayout ll = (LinearLayout) findViewById(R.id.wait_base);
			ll.setBackgroundDrawable(new GradientShapeDrawable(new int[] { Portlet.backgroundColor, Portlet.backgroundColor | 0x77333333, Portlet.backgroundColor }, 10));
			// The layout starts invisible and is handed to WaitPageShowListener along with the
			// fade-in animation.
			ll.setVisibility(LinearLayout.INVISIBLE);
			statusText = (TextView) findViewById(R.id.status_text);
			statusText.setTextColor(ExirWebServiceWaitPage.textColor);

			lastPage = (Portlet) ObjectStore.getInstance().get(getIntent().getIntExtra("lastPage", 0));
			final Animation popInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
			popInAnimation.setAnimationListener(new WaitPageShowListener(this, ll));
			ll.startAnimation(popInAnimation);
			// Started last, after the views and lastPage are assigned, because progress and status
			// callbacks touch them.
			requestManager.start();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// A block set by blockBack lasts only until the page stops.
		backBlocked = false;
	}
}
