/*
 * Receives a finished request's text answer and cookie; SoapRequest calls it on the main looper.
 */
package exir.webserviceManager;

/**
 * Told a request's answer on the UI thread: the body (null when the network failed) and the
 * response cookie.
 */
public interface ResultCallback {
    void onResult(Object request, StringBuffer body, StringBuffer cookie);
}
