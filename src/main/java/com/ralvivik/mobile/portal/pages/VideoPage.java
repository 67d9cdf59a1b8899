/*
 * Portlet page that plays the video at the path intent extra in the platform VideoView with a
 * MediaController, and shows the title extra as the page title.
 */
package com.ralvivik.mobile.portal.pages;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;
import com.ralvivik.mobile.portal.layout.VideoTheme;

import sama.framework.app.Portlet;

public class VideoPage extends Portlet {

	private VideoView videoView;
	private String path;
	private String title;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the delegate is already in place during Portlet's own
		// setup.
		layoutDelegate = new VideoTheme();
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.video_page);
		path = getIntent().getStringExtra("path");
		title = getIntent().getStringExtra("title");
		// A missing title becomes an empty string, so setPageTitle never receives null.
		if (title == null || title.length() == 0)
			title = "";
		setPageTitle(title);
		this.videoView = (VideoView) findViewById(IdRes.video_view);
		videoView.requestFocus();
		MediaController mediaController = new MediaController(this);
		videoView.setVideoPath(path);
		videoView.setMediaController(mediaController);
		// Playback is started at once rather than from a prepared callback.
		videoView.start();
	}
}
