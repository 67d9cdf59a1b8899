// Stand-in for Vitamio's io.vov.vitamio.widget.MediaController (no registry serves Vitamio): the
// platform's play/pause/seek bar.
package io.vov.vitamio.widget;

import android.content.Context;

/**
 * Vitamio's playback controls, the platform's.
 */
public class MediaController extends android.widget.MediaController {
    public MediaController(Context context) {
        // Vitamio's controller is its own FrameLayout, not this subclass of the platform's.
        super(context);
    }
}
