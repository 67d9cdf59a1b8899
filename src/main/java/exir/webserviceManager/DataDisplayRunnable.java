/*
 * Posted to the UI thread to turn a glyph-coded short array into text with TextCodec and show it
 * on the wait page's status line, since views must be changed on that thread.
 */
package exir.webserviceManager;

import sama.framework.text.TextCodec;

/**
 * Writes a glyph-coded text on the wait page's status line.
 */
final class DataDisplayRunnable implements Runnable {
    private final ExirWebServiceWaitPage page;
    private final short[] data;

    DataDisplayRunnable(ExirWebServiceWaitPage page, short[] data) {
        this.page = page;
        this.data = data;
    }

    @Override
    public void run() {
        page.statusText.setText(TextCodec.toText(data));
    }
}
