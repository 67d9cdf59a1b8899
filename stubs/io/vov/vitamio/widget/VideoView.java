// Stand-in for Vitamio's io.vov.vitamio.widget.VideoView (no registry serves Vitamio): the
// platform's android.widget.VideoView, which plays the path or stream url; setVideoPath,
// setMediaController and requestFocus are the platform's.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

/**
 * Vitamio's video view, over the platform's.
 */
public class VideoView extends android.widget.VideoView {
    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener gets a Vitamio player that drives this view.
     */
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                // Each event gets a fresh wrapper of this view; Vitamio passes its own single
                // player.
                listener.onPrepared(new MediaPlayer(VideoView.this));
            }
        });
    }
}
