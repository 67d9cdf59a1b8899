/*
 * Handles the getPassToken response once checkResult lets it through. It stores the text between
 * the response tags as passToken, so <x><response>ab12</response></x> gives ab12. The wait page is
 * closed in both cases, and a message is shown when the body is empty.
 */
package com.ralvivik.mobile.portal.engine;

import exir.webserviceManager.ResultCallback;

final class PassTokenHandler implements ResultCallback {

    PassTokenHandler(AutomationLoginPage page) {
        this.page = page;
    }

    @Override
    public final void onResult(Object request, StringBuffer sbBuffer, StringBuffer respCookie) {

        if (!page.checkResult(sbBuffer)) {
            // SET TOKEN
            if (sbBuffer != null && sbBuffer.length() > 0) {
                String response = sbBuffer.toString();
                page.passToken = response.substring(response.indexOf("<response>")
                        + "<response>".length(), response.indexOf("</response>"));
                page.waitPage.finish();
            } else {
                page.waitPage.finish();
                page.showMessageOnUiThread("\u0628\u0631\u0648\u0632 \u062e\u0637\u0627 \u062f\u0631 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0634\u0628\u06a9\u0647");

            }

        }

    }

    final AutomationLoginPage page;

}
