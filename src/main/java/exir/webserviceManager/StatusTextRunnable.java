/*
 * Posted to the UI thread to set the wait page's status text to a plain string, unlike
 * DataDisplayRunnable, which decodes glyph codes.
 */
package exir.webserviceManager;

/**
 * Writes a status line on the wait page.
 */
final class StatusTextRunnable implements Runnable {
    private final ExirWebServiceWaitPage page;
    private final String message;

    StatusTextRunnable(ExirWebServiceWaitPage page, String message) {
        this.page = page;
        this.message = message;
    }

    @Override
    public void run() {
        page.statusText.setText(message);
    }
}
