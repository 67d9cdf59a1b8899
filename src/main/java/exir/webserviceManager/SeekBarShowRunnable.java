/*
 * Posted to the UI thread to make the wait page's seek bar visible, since only that thread may
 * change views.
 */
package exir.webserviceManager;

import android.view.View;

/**
 * Shows the wait page's progress bar once the first progress arrives.
 */
final class SeekBarShowRunnable implements Runnable {
    private final ExirWebServiceWaitPage page;

    SeekBarShowRunnable(ExirWebServiceWaitPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.seekBar.setVisibility(View.VISIBLE);
    }
}
