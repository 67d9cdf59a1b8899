/*
 * setWaitPage comes before start so the request has a page to report to.
 */
package exir.webserviceManager;

/**
 * A request run behind ExirWebServiceWaitPage: the page binds itself, starts it, and cancels it on
 * back.
 */
public interface WebServiceRequestManager {
    void setWaitPage(ExirWebServiceWaitPage page);

    void start();

    void cancel();
}
