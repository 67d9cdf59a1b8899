/*
 * Activity that streams the video named by the url intent extra with the Vitamio player. onCreate
 * first checks the Vitamio libraries. It then lays out the VideoView, attaches a media controller
 * and a listener that starts playback once the stream is prepared. A missing or empty url only
 * produces a toast. showToast builds a custom centered toast styled with Portlet's shared colors
 * and text size.
 */
package com.ralvivik.mobile.portal.pages;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import sama.framework.app.Portlet;

public class VideoOnlineView extends Activity {
	private VideoView videoView;
	private String url = "";

	private void showToast(String message) {
		try {
			Toast toast = new Toast(this.getApplicationContext());
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			TextView tv = new TextView(this);
			
			// The middle gradient stop ORs 0xCC into the background color's alpha byte and leaves
			// its RGB unchanged.
			GradientDrawable gd = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
							Portlet.backgroundColor, Portlet.backgroundColor | 0xCC000000, Portlet.backgroundColor });
			gd.setCornerRadius(5);

			tv.setBackgroundDrawable(gd);
			tv.setTextColor(Portlet.textColor);
			tv.setPadding(15, 7, 15, 7);
			tv.setText(message);
			tv.setTextSize(Portlet.textSize);
			toast.setView(tv);
			toast.show();
		} catch (Exception e) {
			// Toast failures are only logged, so showToast never throws to its caller.
			System.out.println("error: " + message);
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		try {
			// When the check returns false, onCreate stops here with no content view set.
			if (!LibsChecker.checkVitamioLibs(this))
				return;
		} catch (Exception ez) {
			// A failing check shows a fixed toast and closes the activity.
			showToast("\u0646\u0645\u0627\u064a\u0634 \u063a\u064a\u0631 \u0645\u0645\u06a9\u0646 \u0627\u0633\u062a");
			ez.printStackTrace();
			this.finish();
			return;
		}

		setContentView(LayoutRes.video_online_view);

		videoView = (VideoView) findViewById(IdRes.online_video_view);

		url = getIntent().getStringExtra("url");

		// For a missing url the toast is the only feedback. The activity stays open with an idle
		// view.
		if (url == null || url.length() == 0)
			showToast("\u0645\u0633\u064a\u0631 \u062e\u0627\u0644\u064a \u0627\u0633\u062a");
		else {
			videoView.setVideoPath(url);
			videoView.setMediaController(new MediaController(this));
			videoView.requestFocus();
			videoView
					.setOnPreparedListener(new VideoOnlinePreparedListener(this));
		}
	}

}
