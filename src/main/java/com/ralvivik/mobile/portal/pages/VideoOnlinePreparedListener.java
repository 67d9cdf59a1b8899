/*
 * Vitamio prepared-listener registered by VideoOnlineView. It keeps a reference to that view and
 * starts the player it is handed.
 */
package com.ralvivik.mobile.portal.pages;

import io.vov.vitamio.MediaPlayer;

final class VideoOnlinePreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoOnlineView view;

	VideoOnlinePreparedListener(VideoOnlineView vo) {
		view = vo;
	}

	/**
	 * Starts playback once the stream is prepared.
	 */
	@Override
	public final void onPrepared(MediaPlayer player) {
		player.start();
	}
}
