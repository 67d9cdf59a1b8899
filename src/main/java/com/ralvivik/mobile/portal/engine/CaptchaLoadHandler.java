/*
 * Handles the captcha response for AutomationLoginPage once checkResult lets it through. If the
 * body and cookie are present but the request has no result, the handler closes the wait page and
 * shows a message. Otherwise it sets the image on the UI thread, keeps the cookie as the session
 * token and sends a getPassToken request with it. In that case the wait page stays open until
 * PassTokenHandler closes it.
 */
package com.ralvivik.mobile.portal.engine;

import exir.webserviceManager.ResultCallback;
import exir.webserviceManager.SoapRequest;

final class CaptchaLoadHandler implements ResultCallback {

    CaptchaLoadHandler(AutomationLoginPage page) {
        this.page = page;
    }

    @Override
    public final void onResult(Object request, StringBuffer sbBuffer, StringBuffer respCookie) {

        if (!page.checkResult(sbBuffer)) {

            SoapRequest webServiceRequest = (SoapRequest) request;

            if (sbBuffer != null && respCookie != null) {

                if (webServiceRequest.getResult() == null) {
                    page.waitPage.finish();
                    page.showMessageOnUiThread("\u062a\u0635\u0648\u06cc\u0631 \u06a9\u067e\u0686\u0627 \u0645\u0648\u062c\u0648\u062f \u0646\u06cc\u0633\u062a");

                } else {
                    page.runOnUiThread(new SetCaptchaBitmapRunnable(this, webServiceRequest));

                    // Must be set before the pass token request, which carries this cookie, and
                    // before a login, which checks it.
                    page.sessionToken = respCookie;

                    new SoapRequest(page.automationUrl, "action=getPassToken" + "&module=Login"
                            + "&outputType=xml", new PassTokenHandler(page), 1, "", false,
                            page.sessionToken.toString()).start();
                }

            } else {

                page.waitPage.finish();
                page.showMessageOnUiThread("\u0628\u0631\u0648\u0632 \u062e\u0637\u0627 \u062f\u0631 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0634\u0628\u06a9\u0647");

            }

        }

    }

    final AutomationLoginPage page;

}
