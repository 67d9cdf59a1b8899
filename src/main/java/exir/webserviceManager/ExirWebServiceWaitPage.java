/*
 * Shows a wait page while a WebServiceRequestManager runs, and gives that manager a place to
 * report progress, status, data and errors. onCreate looks up the manager and the previous page in
 * ObjectStore using the ids in the intent extras. It registers itself through setWaitPage, builds
 * and fades in the layout, and only then starts the request. The report methods post runnables to
 * the UI thread. Back and the menu command both cancel the manager. blockBack keeps back from
 * doing anything until the page stops.
 */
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

import sama.framework.app.Portlet;
import sama.framework.graphics.GradientShapeDrawable;
import sama.framework.model.PortletMenuItem;
import sama.framework.text.TextCodec;
import sama.framework.text.TextEncoder;
import utils.registry.ObjectStore;

public class ExirWebServiceWaitPage extends Portlet {
	SeekBar seekBar;
	ProgressBar progressBar;
	TextView statusText;
	/**
	 * Upper bound for the seek bar, set in onCreate and used by the clamp in updateProgress.
	 */
	public int maxProgress = 100;
	/**
	 * Set by finish() and checked in onCreate, so a page finished before creation closes without
	 * starting the request.
	 */
	public boolean finished = false;
	public Portlet lastPage;
	private WebServiceRequestManager requestManager;
	private boolean backBlocked;

	public ExirWebServiceWaitPage() {
	}

	public ExirWebServiceWaitPage(final WebServiceRequestManager requestManager) {
		// A placeholder only, because onCreate replaces lastPage with the page stored under the
		// "lastPage" extra.
		lastPage = appViewer.getCurrentPortlet();
		this.requestManager = requestManager;
		// The back command: its label is UI text 0.
		addCommand(new PortletMenuItem(1, TextCodec.toText(TextEncoder.ShortArrays.get(0)).toString()), 0);
	}

	/**
	 * Values above maxProgress are clamped, so 150 becomes 100. The bar stays hidden until a value
	 * above zero arrives, and negative values are passed through unchanged.
	 */
	public final void updateProgress(int progress) {
		if (progress > maxProgress)
			progress = maxProgress;
		if (progress > 0 && seekBar.getVisibility() != View.VISIBLE)
			runOnUiThread(new SeekBarShowRunnable(this));

		seekBar.setProgress(progress);
	}

	// lastPage lies under this page, so showing it is finishing this one.
	@Override
	public final void onPortletMenuItem(PortletMenuItem item) {
		// The page finishes before the request is cancelled.
		finish();
		requestManager.cancel();
	}

	protected final void onDataReady(final short[] data) {
		sendData(data);
	}

	public final void showStatus(final String message) {
		runOnUiThread(new StatusTextRunnable(this, message));
	}

	public final void sendData(final short[] data) {
		runOnUiThread(new DataDisplayRunnable(this, data));
	}

	public final void showError(final String message) {
		runOnUiThread(new ErrorMessageRunnable(this, message));
	}

	public final void showConnecting() {
		showStatus("در حال ارتباط با سرور");
	}

	public final void showNetworkError() {
		showError("خطای اتصال به شبکه");
	}

	@Override
	public void finish() {
		finished = true;
		super.finish();
	}

	/**
	 * Blocks back only until the next onStop, which clears the flag.
	 */
	public final void blockBack() {
		backBlocked = true;
	}

	@Override
	public void onBackPressed() {
		// When back is allowed, the request is cancelled at once, and the page is hidden through
		// the fade-out listener rather than closed directly.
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
		// Runs before super.onCreate so that the manager is set even on the early-exit path.
		requestManager = (WebServiceRequestManager) ObjectStore.getInstance().get(getIntent().getIntExtra("requestManager", 0));
		// Must come before requestManager.start() so the manager's reports reach this instance.
		requestManager.setWaitPage(this);
		backBlocked = false;
		super.onCreate(savedInstanceState);
		if (finished)
			super.finish();
		else {
			setContentView(R.layout.exir_web_service_wait_page);
			seekBar = (SeekBar) findViewById(R.id.seekbar);
			progressBar = (ProgressBar) findViewById(R.id.progress);
			seekBar.setMax(maxProgress);
			seekBar.setVisibility(View.GONE);
			final LinearLayout ll = (LinearLayout) findViewById(R.id.wait_base);
			// A three-stop gradient: the background colour, then that colour OR 0x77333333 in the
			// middle, then the background colour again.
			ll.setBackgroundDrawable(new GradientShapeDrawable(new int[] { Portlet.backgroundColor, Portlet.backgroundColor | 0x77333333, Portlet.backgroundColor }, 10));
			// Starts invisible, and the fade-in below runs with a WaitPageShowListener that holds
			// this layout.
			ll.setVisibility(LinearLayout.INVISIBLE);
			statusText = (TextView) findViewById(R.id.status_text);
			statusText.setTextColor(ExirWebServiceWaitPage.textColor);

			lastPage = (Portlet) ObjectStore.getInstance().get(getIntent().getIntExtra("lastPage", 0));
			final Animation popInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
			popInAnimation.setAnimationListener(new WaitPageShowListener(this, ll));
			ll.startAnimation(popInAnimation);
			// Runs last, after the seek bar and status text exist, because the manager's reports
			// use them.
			requestManager.start();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		backBlocked = false;
	}
}
