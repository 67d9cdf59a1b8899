/*
 * Plays one sound on an Android page whose single button toggles between playing and stopped. The
 * page owns at most one MediaPlayer at a time: handleClick releases any old one before making a
 * new one, and onDestroy releases the last one. The view is redrawn after every click, after a
 * short delay on touch, and once a second while sound plays. Each redraw asks isPlaying, which
 * also forgets a player that has become unusable. Leaving the page only pauses the player, so a
 * later click releases it and starts over rather than resuming.
 */
package com.ralvivik.mobile.portal.pages;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvivik.mobile.portal.IdRes;
import com.ralvivik.mobile.portal.LayoutRes;
import com.ralvivik.mobile.portal.layout.DefaultTheme;
import com.ralvivik.mobile.portal.services.AudioService;

import sama.framework.app.Portlet;

/**
 * Plays the sound of the "url" extra (a file path or stream) under the "title" extra through
 * AudioService: its button plays and stops; leaving the page pauses, closing it stops.
 */
public class SoundPlayer extends Portlet {
    /**
     * AudioService gives no binder (onBind is null), so the page drives players with its methods.
     */
    private final AudioService audio = new AudioService();
    /**
     * Null before the first play and after a stop; otherwise the one player this page must
     * release.
     */
    private MediaPlayer player;
    private Button button;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutDelegate = new DefaultTheme();
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        // A missing title extra becomes an empty title rather than null.
        setPageTitle(title == null ? "" : title);
        setContentView(LayoutRes.sound_player);
        button = (Button) findViewById(IdRes.sound_button);
        status = (TextView) findViewById(IdRes.sound_status);
        button.setOnClickListener(new SoundPlayerClickListener(this));
        button.setOnTouchListener(new SoundPlayerTouchListener(this));
        refreshView();
    }

    /**
     * True while the player plays; a player released on completion counts as stopped.
     */
    final boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            // Only the reference is dropped here; the next click then builds a fresh player.
            player = null;
            return false;
        }
    }

    /**
     * Stops a playing sound, else plays the source from its start.
     */
    final void handleClick() {
        if (isPlaying()) {
            AudioService.stopPlayer(player);
            player.release();
            player = null;
        } else {
            // A paused player (see onPause) is not resumed: it is released, and the sound restarts
            // from the beginning.
            if (player != null)
                player.release();
            player = new MediaPlayer();
            audio.playSource(player, getIntent().getStringExtra("url"));
        }
        refreshView();
    }

    /**
     * Dims the touched button; the view is refreshed a moment later.
     */
    final void handleTouch(View v) {
        v.setAlpha(0.6f);
        v.postDelayed(new SoundPlayerTask(this), 300);
    }

    /**
     * Shows the button's action and the state: playing, or stopped.
     */
    final void refreshView() {
        boolean playing = isPlaying();
        // Undoes the dimming from handleTouch.
        button.setAlpha(1f);
        button.setText(playing ? "\u062a\u0648\u0642\u0641" : "\u067e\u062e\u0634");
        status.setText(playing ? "\u062f\u0631 \u062d\u0627\u0644 \u067e\u062e\u0634" : "\u0645\u062a\u0648\u0642\u0641");
        // While it plays, the view looks again each second, so the end of the sound shows.
        if (playing)
            button.postDelayed(new SoundPlayerTask(this), 1000);
    }

    @Override
    protected void onPause() {
        // Paused, not released, so player stays set and onDestroy still frees it.
        if (isPlaying())
            AudioService.pausePlayer(player);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (isPlaying())
            AudioService.stopPlayer(player);
        if (player != null)
            player.release();
        super.onDestroy();
    }
}
