/*
 * View click listener that hands every click to its SoundPlayer's handleClick, whichever view was
 * clicked.
 */
package com.ralvivik.mobile.portal.pages;

import android.view.View;

final class SoundPlayerClickListener implements View.OnClickListener {
	final SoundPlayer player;

	SoundPlayerClickListener(SoundPlayer player) {
		this.player = player;
	}

	@Override
	public final void onClick(View v) {
		player.handleClick();
	}
}
