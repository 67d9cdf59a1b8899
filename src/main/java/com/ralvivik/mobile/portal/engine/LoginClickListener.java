/*
 * Login button handler for AutomationLoginPage. With a session token from the captcha response, it
 * checks the captcha and username fields and uses loginInProgress to block a second tap. It then
 * opens a wait page and posts the login, with the session cookie, to LoginResponseHandler. Without
 * a token it falls back to isLoginFormValid against the stored variables; on a match it dispatches
 * doSignal and pushes a LoginPageView, as onLoginSuccess does.
 */
package com.ralvivik.mobile.portal.engine;

import android.view.View;

import exir.webserviceManager.SoapRequest;

import sama.framework.util.StringUtils;

final class LoginClickListener implements View.OnClickListener {

    LoginClickListener(AutomationLoginPage page) {

        this.page = page;

    }

    @Override
    public final void onClick(View v) {

        if (page.sessionToken != null && page.sessionToken.length() > 0) {

            // encryptedUsername holds the encrypted password field, and encryptedPassword encrypts
            // that value joined with passToken; the post sends the latter as pass. Both are set
            // even when a later check fails.
            page.encryptedUsername = StringUtils.encrypt(page.passwordField.getText().toString());

            page.encryptedPassword = StringUtils.encrypt(page.encryptedUsername + page.passToken);

            String captchaText = page.captchaInput.getText().toString();

            if (captchaText.length() > 0) {

                page.usernameText = page.usernameField.getText();

                if (page.usernameText.length() > 0) {

                    if (!page.loginInProgress) {

                        // Set before the wait page and the request, so a tap during the request
                        // reaches the else branch and its message.
                        page.loginInProgress = true;

                        page.launchWaitPage();

                        String postString = "action=login" + "&module=Login" + "&pass=" + page.encryptedPassword
                                + "&captcha=" + captchaText + "&token=" + page.passToken + "&username="
                                + page.usernameText + "&outputType=xml";

                        SoapRequest loginRequest = new SoapRequest(page.automationUrl, postString, new LoginResponseHandler(page), 1, "", false,
                                page.sessionToken.toString());


                        loginRequest.start();
                    } else {
                        page.showMessageOnUiThread("\u0644\u0637\u0641\u0627 \u0645\u0646\u062a\u0638\u0631 \u0628\u0627\u0634\u06cc\u062f");
                    }

                } else {
                    page.showMessageOnUiThread("\u0644\u0637\u0641\u0627 \u0646\u0627\u0645 \u0643\u0627\u0631\u0628\u0631 \u0648 \u0643\u0644\u0645\u0647 \u0631\u0645\u0632 \u0645\u0646\u0627\u0633\u0628 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u064a\u064a\u062f.");
                }


            } else {
                page.showMessageOnUiThread(" \u06a9\u062f \u0627\u0645\u0646\u06cc\u062a\u06cc \u0646\u0627\u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a\u060c \u0646\u062a\u06cc\u062c\u0647 \u0639\u0628\u0627\u0631\u062a \u0645\u062d\u0627\u0633\u0628\u0627\u062a\u06cc \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.");
            }

        } else if (page.isLoginFormValid()) {
            // A wait page left over from the captcha flow is closed before the offline login goes
            // on.
            if (page.waitPage != null)
                page.waitPage.finish();

            page.commandRunner.getOwner().dispatchSignal(page.doSignal);
            page.commandRunner.getOwner().getPageHistory().push(new LoginPageView(page, page.commandRunner.getOwner(), page));
        } else {
            page.showMessageOnUiThread("\u0641\u0631\u0645 \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc \u0646\u0627 \u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a \u062f\u0648\u0628\u0627\u0631\u0647 \u0633\u0639\u06cc \u06a9\u0646\u06cc\u062f");

        }
    }

    final AutomationLoginPage page;

}
