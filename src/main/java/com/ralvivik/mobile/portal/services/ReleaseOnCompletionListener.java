/*
 * Releases the MediaPlayer once playback completes, after which that player object can no longer
 * be used.
 */
package com.ralvivik.mobile.portal.services;

import android.media.MediaPlayer;

final class ReleaseOnCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioService service;
    ReleaseOnCompletionListener(AudioService service) {
        this.service = service;
    }
    @Override
    public final void onCompletion(MediaPlayer mediaplayer) {
        mediaplayer.release();
    }
}
