package exir.webserviceManager;

/**
 * A request run behind ExirWebServiceWaitPage: the page binds itself, starts it, and cancels it on
 * back. The one wait-page role, also written RequestControl, WaitPageListener and WaitPageCallback.
 */
public interface WebServiceRequestManager {
    void setWaitPage(ExirWebServiceWaitPage page);

    void start();

    void cancel();
}
