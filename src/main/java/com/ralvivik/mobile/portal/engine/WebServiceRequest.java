/*
 * Sends one SOAP call for a page's system command and turns the answer into a variable value and a
 * signal, with a captcha round when the server asks for a token. execute gathers the settings and
 * name/value parameters and posts the envelope. postRequest opens a wait page and builds the
 * SoapRequest that start runs. onResult waits for the wait page and stores the answer. By the
 * answer's content, it then signals, shows an error, opens CaptchaPage, or re-posts with a new
 * licence key. The static captchaPage tracks the open captcha page so it can be closed.
 */
package com.ralvivik.mobile.portal.engine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.Display;

import com.saba.DefaultApp;

import exir.command.CommandExecutor;
import exir.data.DataRow;
import exir.data.DataTable;
import exir.logging.Logger;
import exir.variables.Variable;
import exir.variables.VariableScope;
import exir.webserviceManager.ExirWebServiceWaitPage;
import exir.webserviceManager.WebServiceRequestManager;
import exir.webserviceManager.ResultCallback;
import exir.webserviceManager.SoapRequest;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.network.NetworkUtils;
import com.ralvivik.mobile.portal.utils.TextNormalizer;
import sama.framework.util.text.TextReplacer;

import utils.registry.ObjectStore;

public class WebServiceRequest implements ResultCallback, WebServiceRequestManager {
    protected String url;
    protected String resultVariableName;
    protected String soapAction;
    protected String methodName;
    protected boolean binaryResult;
    protected boolean cancelled;
    protected String resultSignalName;
    /**
     * A flat list of alternating names and values, such as ["city", "12", "MobileNo", ...].
     * execute keeps the licenceKey value as the last element, which onResult's captcha check
     * branch replaces.
     */
    protected Vector parameters;
    protected SoapRequest request;
    /**
     * Key of the current captcha image. It is read from the GetCaptcha answer and sent back with
     * the typed value.
     */
    protected String captchaKey;
    protected ExirWebServiceWaitPage waitPage;
    /**
     * Variables of the calling page. The result variable is looked up here, and its owner gets the
     * result signal.
     */
    protected final CommandExecutor pageContext;
    /**
     * Static, so one open captcha page is shared by all requests. onResult finishes and clears it
     * after most answers.
     */
    protected static CaptchaPage captchaPage;
    /**
     * Normalized once, so the token check compares normalized text with normalized text.
     */
    private static final String tokenRequiredMessage = TextNormalizer
            .normalizeText("<ErrorMessage>\u0646\u06cc\u0627\u0632 \u0628\u0647 \u0627\u0631\u0633\u0627\u0644 \u062a\u0648\u06a9\u0646 \u0645\u06cc \u0628\u0627\u0634\u062f.").toString();
    protected Portlet lastPage;

    public WebServiceRequest(final CommandExecutor variables) {
        pageContext = variables;
    }

    /**
     * Writes each pair as an element: ["city", "A&B"] gives "<city>A&amp;B</city>". The list must
     * have an even size, since every odd element is read as a value. A null list gives an empty
     * string. Only values are escaped, not names.
     */
    private static String buildParams(final Vector parameters) {
        if (parameters != null) {
            final StringBuffer builder = new StringBuffer();
            for (int i = 0, count = parameters.size(); i < count; i += 2) {
                final String name = (String) parameters.elementAt(i);
                final String value = (String) parameters.elementAt(i + 1);
                Logger.log("param:" + name + "=" + value);
                builder.append("<" + name + ">" + escapeXmlText(value) + "</" + name + ">");
            }
            return builder.toString();
        }
        return "";
    }

    /**
     * Escapes only &, < and > for element text; quotes stay as they are, which element content
     * allows. A null text returns null, which the caller's string concatenation writes as "null".
     */
    private static String escapeXmlText(final String text) {
        if (text == null) {
            return null;
        }
        final StringBuffer out = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            if (c == '&') {
                out.append("&amp;");
            } else if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Wraps the parameters in a SOAP 1.1 envelope whose body holds one element named after method,
     * in the namespace the SOAP actions use. With an empty or null list, that element is empty.
     */
    protected static String buildSoapEnvelope(final Vector parameters,
            final String method) {
        final StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<SOAP-ENV:Envelope "
            + "xmlns:SOAP-ENV='http://schemas.xmlsoap.org/soap/envelope/' "
            + "xmlns:SOAP-ENC='http://schemas.xmlsoap.org/soap/encoding/' "
            + "xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' "
            + "xmlns:xsd='http://www.w3.org/2001/XMLSchema'>");
        xml.append("<SOAP-ENV:Body>");
        xml.append("<" + method + " xmlns=\"http://tempuri.org/\">");
        xml.append(buildParams(parameters));
        xml.append("</" + method + ">");
        xml.append("</SOAP-ENV:Body>");
        xml.append("</SOAP-ENV:Envelope>");
        return xml.toString();
    }

    /**
     * Asks the portal's captcha service for an image as wide as the screen and half as tall, along
     * with the user's mobileNo. A display 1080 wide gives width "1080" and height "540". The
     * answer reaches onResult's GetCaptchaResult branch. sender is kept as captchaPage so it can
     * be closed once the answer arrives.
     */
    public void requestCaptcha(final CaptchaPage sender) {
        captchaPage = sender;
        final Vector param = new Vector();
        final Display display = DefaultApp.getActivity()
                .getWindowManager().getDefaultDisplay();
        final String w = String.valueOf(display.getWidth());
        final String h = String.valueOf(display.getWidth() / 2);
        param.addElement(new String("MobileNo"));
        param.addElement(new String(AppConfig.getInstance().mobileNo));
        param.addElement(new String("width"));
        param.addElement(new String(w));
        param.addElement(new String("height"));
        param.addElement(new String(h));
        // On the portal server of the settings.
        sendSoap("http://tempuri.org/GetCaptcha", "GetCaptcha",
                "MobileService.asmx", param);
    }

    /**
     * Sends captchaKey from the last image, together with the typed value, to the CheckCaptcha
     * service. The answer reaches onResult's CheckCaptchaResponse branch, which on success
     * re-posts the original call.
     */
    public void checkCaptcha(final CaptchaPage sender, final String value) {
        captchaPage = sender;
        final Vector param = new Vector();
        param.addElement(new String("CaptchaKey"));
        param.addElement(new String(captchaKey));
        param.addElement(new String("MobileNo"));
        param.addElement(new String(AppConfig.getInstance().mobileNo));
        param.addElement(new String("CaptchaVal"));
        param.addElement(new String(value));
        sendSoap("http://tempuri.org/CheckCaptcha", "CheckCaptcha",
                "MobileService.asmx", param);
    }

    /**
     * Does nothing while offline. SOAPAction, methodName, url, resultSignalName and resultVariable
     * must be defined, since each is read without a check. The optional ds table adds one
     * name/value pair per row, from its name and value fields.
     */
    public void execute(final VariableScope parameters) {
        if (NetworkUtils.isOnline()) {
            lastPage = AppViewer.getInstance().getCurrentPortlet();
            this.parameters = new Vector();
            Variable var = parameters.getVariable("SOAPAction");
            soapAction = var.getValue();
            var = parameters.getVariable("methodName");
            methodName = var.getValue();
            var = parameters.getVariable("url");
            url = var.getValue();
            var = parameters.getVariable("resultSignalName");
            resultSignalName = var.getValue();
            var = parameters.getVariable("resultVariable");
            resultVariableName = var.asString();
            var = parameters.getVariable("ds");
            if (var != null) {
                final DataTable ds = var.getTable();
                final Vector rows = ds.getRows();
                for (int i = 0; i < rows.size(); i++) {
                    final DataRow row = ds.getRow(i);
                    this.parameters.addElement(row.getField("name"));
                    this.parameters.addElement(row.getField("value"));
                }
            }
            final AppConfig config = AppConfig.getInstance();
            // MobileNo and licenceKey are added after the table rows, in this order, so the
            // licence key value stays the last element.
            this.parameters.addElement(new String("MobileNo"));
            this.parameters.addElement(new String(config.mobileNo));
            this.parameters.addElement(new String("licenceKey"));
            this.parameters.addElement(new String(config.licenceKey));
            final String soap = buildSoapEnvelope(this.parameters,
                    methodName);
            try {
                // A wait page left from an earlier post is finished before a new one is created.
                // Failures while creating it are ignored.
                if (waitPage != null) {
                    waitPage.finish();
                }
                waitPage = new ExirWebServiceWaitPage(this);
            } catch (Exception e) {
            }
            postRequest(url, soap, soapAction);
        }
    }

    @Override
    public void setWaitPage(final ExirWebServiceWaitPage page) {
        waitPage = page;
    }

    @Override
    public final void onResult(final Object source, final StringBuffer result,
            final StringBuffer cookie) {
        // A cancelled request drops its answer entirely, leaving the variable and signal
        // untouched.
        if (!cancelled) {
            Logger.log("---------------- : " + result);
            // wait until a wait page is available
            while (waitPage == null) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // A null answer, the literal "invalid" and an empty answer each end with an error on
            // the wait page, and none of them changes the result variable.
            if (result == null) {
                waitPage.showNetworkError();
                waitPage.finish();
            } else if ((result.toString()).compareTo("invalid") == 0) {
                waitPage
                        .showError("\u0639\u062f\u0645 \u062f\u0633\u062a\u0631\u0633\u064a \u0628\u0647 \u0633\u0631\u0648\u064a\u0633");
                waitPage.finish();
            } else if (result.toString().length() == 0) {
                waitPage.showError("\u0628\u0631\u0648\u0632 \u062e\u0637\u0627\u064a \u062f\u0627\u062e\u0644\u064a \u0633\u0631\u0648\u0631");
                waitPage.finish();
            } else {
                waitPage.finish();
                final StringBuffer temp = new StringBuffer(
                        result.toString());
                // The stored text has each U+06CC replaced by U+064A, while the checks below keep
                // reading the unreplaced result.
                TextReplacer.replace(temp, "\u06cc", "\u064a");
                // The variable is set before the answer is examined, so error and captcha answers
                // are stored in it too. An undefined name is only reported with a stack trace.
                final Variable var = pageContext
                        .getVariable(resultVariableName);
                if (var == null) {
                    try {
                        throw new Exception(
                                "webservice variable not defined: "
                                        + resultVariableName);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (binaryResult) {
                    final byte[] bytes = request.getData();
                    // A variable holds bytes as an object (there is no setValue(byte[])).
                    var.setObject(bytes);
                } else {
                    var.setValue(temp.toString());
                }
                // The token text is built from an <ErrorMessage> tag, so this test has to come
                // before the generic error branch. An answer asking for a token starts a captcha
                // round instead of showing an error.
                if (TextNormalizer.normalizeText(result.toString()).toString().indexOf(
                        tokenRequiredMessage) >= 0) {
                    requestCaptcha(null);
                } else if (result.toString().indexOf("<ErrorMessage />") >= 0) {
                    // Success runs the result signal.
                    pageContext.getOwner().dispatchSignal(resultSignalName);
                } else if (result.toString().indexOf("<ErrorMessage>") >= 0) {
                    // 14 is the length of "<ErrorMessage>". For example, "<ErrorMessage>Bad
                    // key</ErrorMessage>" gives start 14, end 21 and the message "Bad key". No
                    // signal is dispatched.
                    final int start = result.toString().indexOf(
                            "<ErrorMessage>")
                            + 14;
                    final int end = result.toString().indexOf(
                            "</ErrorMessage>");
                    final String msg = result.toString().substring(start, end);
                    waitPage.showError(msg);
                } else if (result.toString().indexOf("<GetCaptchaResult>") >= 0) {
                    // 18 and 12 are the lengths of "<GetCaptchaResult>" and "<CaptchaKey>". The
                    // first text is the Base64 image, and the second is kept as captchaKey for
                    // checkCaptcha.
                    final String response = result.toString();
                    final String code = response.substring(response
                            .indexOf("<GetCaptchaResult>") + 18, response
                            .indexOf("</GetCaptchaResult>"));
                    captchaKey = response.substring(response
                            .indexOf("<CaptchaKey>") + 12, response
                            .indexOf("</CaptchaKey>"));
                    Bitmap bitmap = null;
                    try {
                        final byte[] imageAsBytes = Base64.decode(
                            code, Base64.DEFAULT);
                        bitmap = BitmapFactory
                                .decodeByteArray(imageAsBytes, 0,
                                        imageAsBytes.length);
                        // The request, the bitmap and the last portlet go to CaptchaPage as
                        // ObjectStore ids rather than as the objects. A failure in decoding or
                        // launching only prints a line, and then no captcha page opens.
                        final Intent i = new Intent(DefaultApp.context,
                                CaptchaPage.class);
                        i.putExtra("webRequestObject", ObjectStore
                                .getInstance().put(this));
                        i.putExtra("imageObject", ObjectStore
                                .getInstance().put(bitmap));
                        i.putExtra("lastPageObject", ObjectStore
                                .getInstance().put(lastPage));
                        final Activity activity = DefaultApp.getActivity();
                        activity.startActivity(i);
                    } catch (Exception e) {
                        System.out.println("error in decode base64");
                    }
                    // The page that asked for this image, if any, is closed after the new one is
                    // launched.
                    if (captchaPage != null) {
                        captchaPage.finish();
                        captchaPage = null;
                    }
                } else if (result.toString().indexOf(
                        "<CheckCaptchaResponse") >= 0) {
                    // 20 is the length of "<CheckCaptchaResult>". The text between the tags
                    // becomes the app's licenceKey.
                    if (result.toString().indexOf("<CheckCaptchaResult>") >= 0) {
                        final String response = result.toString();
                        final int start = response
                                .indexOf("<CheckCaptchaResult>")
                                + 20;
                        final int end = response
                                .indexOf("</CheckCaptchaResult>");
                        AppConfig.getInstance().licenceKey = response.substring(
                                start, end);
                        // Replaces the last parameter, the licence key value that execute appended
                        // last, with the new key. The original call is then posted again with it.
                        parameters.removeElementAt(parameters.size() - 1);
                        parameters.addElement(new String(
                                AppConfig.getInstance().licenceKey));
                        final String envelope = buildSoapEnvelope(
                                parameters, methodName);
                        postRequest(url, envelope, soapAction);
                        if (captchaPage != null) {
                            captchaPage.finish();
                            captchaPage = null;
                        }
                    } else {
                        waitPage
                                .showError("\u06a9\u062f \u0627\u0645\u0646\u064a\u062a\u064a \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a. \u0644\u0637\u0641\u0627 \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u064a\u064a\u062f.");
                        // The captcha page stays open for another try.
                        return;
                    }
                } else {
                    // Any other non-empty answer, one with neither an ErrorMessage element nor a
                    // captcha result, shows a general error and dispatches no signal.
                    waitPage
                            .showError("\u0628\u0631\u0648\u0632 \u062e\u0637\u0627 \u062f\u0631 \u0639\u0645\u0644\u064a\u0627\u062a. \u0644\u0637\u0641\u0627 \u0628\u0639\u062f\u0627 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u064a\u064a\u062f.");
                }
                // Any captcha page still open is closed after every other non-empty response.
                if (captchaPage != null) {
                    captchaPage.finish();
                    captchaPage = null;
                }
            }
        }
    }

    /**
     * Finishes any earlier wait page, then launches a fresh ExirWebServiceWaitPage with
     * ObjectStore ids for this request and the current page. It also builds the SoapRequest that
     * start() later runs. binaryResult is cleared, so the answer is stored as text unless it is
     * set again.
     */
    public final void postRequest(final String url, final String content,
            final String soapAction) {
        final AppViewer viewer = AppViewer.getInstance();
        if (waitPage != null) {
            waitPage.finish();
        }
        final Intent launchIntent = new Intent(DefaultApp.context,
                ExirWebServiceWaitPage.class);
        // The ObjectStore ids are ints, as putExtra takes them.
        final int managerId = ObjectStore.getInstance().put(this);
        launchIntent.putExtra("requestManager", managerId);
        final int lastPageId = ObjectStore.getInstance().put(
            viewer.getCurrentPage());
        launchIntent.putExtra("lastPage", lastPageId);
        viewer.launch(launchIntent);
        binaryResult = false;
        Logger.log("(webRequest):>> " + soapAction);
        request = new SoapRequest(url, content, this,
            2, soapAction, false, null);
    }

    protected final void sendSoap(final String action, final String method,
            final String url, final Vector params) {
        // While offline, nothing is sent and no wait page opens.
        if (NetworkUtils.isOnline()) {
            final String soap = buildSoapEnvelope(params, method);
            postRequest(url, soap, action);
        }
    }

    @Override
    public final void cancel() {
        // Only marks the request; an answer that still arrives is then ignored by onResult.
        cancelled = true;
    }

    @Override
    public final void start() {
        // Off the UI thread; the answer comes back on it.
        request.start();
    }
}
