/*
 * Runnable holding one ServiceItem; its run calls reload, so the reload happens on whichever
 * thread runs it.
 */
package com.ralvivik.mobile.portal.pages;

import com.ralvivik.mobile.portal.services.ServiceItem;

/**
 * Opens the default service's first page. SplashLoader posts it to the UI thread, where the page's
 * views are made.
 */
final class DefaultServiceOpener implements Runnable {
	private final ServiceItem service;

	DefaultServiceOpener(ServiceItem service) {
		this.service = service;
	}

	@Override
	public final void run() {
		service.reload();
	}
}
