package exir.webserviceManager;

/**
 * Told a request's answer on the UI thread: the body (null when the network failed) and the
 * response cookie. The one result role, also written ResultListener, WebServiceListener and
 * WebServiceRequestManager.onResponse.
 */
public interface ResultCallback {
    void onResult(Object request, StringBuffer body, StringBuffer cookie);
}
