package com.ralvivik.mobile.portal.pages;

import android.view.View;

/**
 * Routes view clicks to handleClick on the SoundPlayer given at construction.
 */
final class SoundPlayerClickListener implements View.OnClickListener {
	final SoundPlayer player;

	SoundPlayerClickListener(SoundPlayer p) {
		player = p;
	}

	@Override
	public final void onClick(View v) {
		player.handleClick();
	}
}
