package com.ralvivik.mobile.portal.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.IOException;

public class AudioService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Stops the given player.
     */
    public static void stopPlayer(MediaPlayer p) {
        p.stop();
    }

    /**
     * Pauses the given player.
     */
    public static void pausePlayer(MediaPlayer p) {
        p.pause();
    }

    /**
     * Plays the given source on the player unless it is already playing.
     */
    public final void playSource(MediaPlayer p, String url) {
        try {
            if (p.isPlaying()) {
                return;
            }
            p.setDataSource(url);
            p.prepare();
        } catch (IOException e) {
            // A source that cannot be read is not started.
            return;
        }

        p.start();
        p.setOnCompletionListener(new ReleaseOnCompletionListener(this));
    }


}
