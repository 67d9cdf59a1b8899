/*
 * Launcher activity that shows the splash layout with the device name and prepares shared state:
 * ImageLoader's asset manager, the portal database and the page width scale. It then starts a
 * SplashLoader thread that decides where to go next. It also acts as the return listener for a
 * default service page, opening FirstPage when that page returns.
 */
package com.ralvivik.mobile.portal.pages;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.saba.DefaultApp;
import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;
import com.ralvivik.mobile.portal.database.PortalDatabaseHelper;
import com.ralvivik.mobile.portal.engine.AppConfig;

import exir.listener.ReturnListener;

import sama.framework.controls.transparent.cotainer.PageAdapter;
import sama.framework.graphics.ImageLoader;

public class SplashPage extends DefaultApp implements ReturnListener {

	final void openFirstPage() {
		Intent intent = new Intent(this, FirstPage.class);
		startActivity(intent);
	}

	@Override
	public final void onReturn() {
		openFirstPage();
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.splash_page);
		
		// Must be set before any asset image loads, because ImageLoader callers pass this static
		// field.
		ImageLoader.assetManager = getAssets();
		
		PortalDatabaseHelper
				.initialize(this);
		
		AppConfig settings = AppConfig.getInstance();
		
		TextView deviceNameTextView = (TextView) findViewById(IdRes.txt_device_name);
		deviceNameTextView.setText(settings.deviceName);
		
		PageAdapter.widthScale = 1.3;
		// Uses the same test SplashLoader uses to open a default service, so FirstPage screen
		// values are initialised only on that path.
		if(settings.pageCount > 0){
			FirstPage.initScreen(getWindowManager(), settings, this);
		}
		
		
		// Started last, so the config and views above are ready before the loader routes onward.
		new SplashLoader(this, settings).start();
	}

}
