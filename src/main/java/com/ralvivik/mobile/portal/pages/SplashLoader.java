/*
 * Background thread that holds the splash screen for a configured delay and then routes the app.
 * After the optional sleep it applies the config. It then opens a default service page on the UI
 * thread, starts the Membership activity, or opens FirstPage, and finally finishes the splash
 * page. All routing sits in finally, so it also runs when the sleep is interrupted.
 */
package com.ralvivik.mobile.portal.pages;

import android.content.Intent;

import com.saba.DefaultApp;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.engine.PortalActionHandler;
import com.ralvivik.mobile.portal.engine.WebServiceActionHandler;
import com.ralvivik.mobile.portal.membership.Membership;
import com.ralvivik.mobile.portal.services.ServiceItem;

import exir.logging.Logger;

final class SplashLoader extends Thread {
	final SplashPage page;
	private final AppConfig settings;

	SplashLoader(SplashPage splashPortlet, AppConfig appConfig) {
		page = splashPortlet;
		settings = appConfig;
	}

	@Override
	public final void run() {
		try {
			// counter is the wait in milliseconds. Zero or a negative value skips the wait.
			if (settings.counter > 0)
				sleep(settings.counter);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			// A user counts as logged out whenever membership is required and no mobile number is
			// stored.
			if (settings.membershipRequired && settings.mobileNo.compareTo("") == 0)
				settings.loggedIn=false;
			settings.applyConfig();
			// A positive pageCount is used as the id of the default service to open instead of
			// FirstPage.
			int p = settings.pageCount;
			if (p > 0) {
				// Load Default Service Page
				Logger.log("load default module : " + p);
				ServiceItem srv = (ServiceItem) new ServiceItem().getItem(p);
				// The splash page becomes the return listener, and its onReturn opens FirstPage.
				PortalActionHandler.returnListener = page;
				WebServiceActionHandler.handler = page;
				page.runOnUiThread(new DefaultServiceOpener(srv));
			} else if ((settings.membershipRequired && !settings.loggedIn) || (settings.pendingSync && !settings.loggedIn)) {
				// Reached when there is no login and either membership or a pending sync needs
				// one.
				Intent intent = new Intent(DefaultApp.appContext, Membership.class);
				DefaultApp.getCurrentActivity().startActivity(intent);
			} else {
				page.openFirstPage();
			}
			// Runs after every branch, so the splash page never stays on the back stack.
			page.finish();
		}
	}
}
