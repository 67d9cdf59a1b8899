/*
 * Posted to the UI thread to pass the given message to the wait page's showToast.
 */
package exir.webserviceManager;

/**
 * Shows an error as a toast, which stays on screen after the wait page closes.
 */
final class ErrorMessageRunnable implements Runnable {
    private final ExirWebServiceWaitPage page;
    private final String message;

    ErrorMessageRunnable(ExirWebServiceWaitPage page, String message) {
        this.page = page;
        this.message = message;
    }

    @Override
    public void run() {
        page.showToast(message);
    }
}
