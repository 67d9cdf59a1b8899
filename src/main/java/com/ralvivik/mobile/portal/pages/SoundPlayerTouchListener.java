/*
 * Touch listener that passes the touched view to SoundPlayer.handleTouch and returns false, so the
 * event is not consumed and normal click handling still follows.
 */
package com.ralvivik.mobile.portal.pages;

import android.view.MotionEvent;
import android.view.View;

final class SoundPlayerTouchListener implements View.OnTouchListener {
	final SoundPlayer player;

	SoundPlayerTouchListener(SoundPlayer player) {
		this.player = player;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		player.handleTouch(v);
		return false;
	}

}
