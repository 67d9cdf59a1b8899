/*
 * Runnable that asks its SoundPlayer to refresh its view when run.
 */
package com.ralvivik.mobile.portal.pages;

final class SoundPlayerTask implements Runnable {
	final SoundPlayer player;

	SoundPlayerTask(SoundPlayer player) {
		this.player = player;
	}

	@Override
	public final void run() {
		player.refreshView();
	}
}
