// Stand-in for Vitamio's io.vov.vitamio.MediaPlayer (no registry serves Vitamio): the player that
// VideoView's prepared listener gets; it hands on to the platform VideoView that drives it.
package io.vov.vitamio;

import android.widget.VideoView;

/**
 * The player of a Vitamio VideoView, as its listeners see it.
 */
public class MediaPlayer {
    private final VideoView view;

    /**
     * Vitamio's MediaPlayer is built from a Context; this one only wraps a VideoView.
     */
    public MediaPlayer(VideoView view) {
        this.view = view;
    }

    /**
     * Starts or resumes playback.
     */
    public void start() {
        view.start();
    }

    /**
     * Called when the source is ready to play.
     */
    public interface OnPreparedListener {
        void onPrepared(MediaPlayer player);
    }
}
