/*
 * Runs twice. First it runs as a thread that sleeps for the splash time and then posts itself to
 * the UI thread; then it runs as that posted Runnable, where the waited flag sends it straight to
 * onSplashTimeout.
 */
package sama.framework.app.transparentPortlet;

import sama.framework.controls.model.Entry;

/**
 * Waits the splash time, then calls the splash page's onSplashTimeout.
 */
final class SplashThread extends Thread {
    private final TransparentSplashPortlet portlet;
    /**
     * Set before posting, so the second run skips the wait.
     */
    private boolean waited;

    SplashThread(TransparentSplashPortlet portlet) {
        this.portlet = portlet;
    }

    @Override
    public void run() {
        if (waited) {
            portlet.onSplashTimeout();
            return;
        }
        // The splash time is the first entry's waitingTime (ms), which Entry keeps as height.
        int waitingTime = 0;
        // With no items, waitingTime stays 0 and the timeout follows at once.
        if (portlet.items != null && portlet.items.size() > 0) {
            waitingTime = ((Entry) portlet.items.elementAt(0)).height;
        }
        try {
            Thread.sleep(waitingTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The timeout opens the next page, which only the page's UI thread may do.
        waited = true;
        portlet.runOnUiThread(this);
    }
}
