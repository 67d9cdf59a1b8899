/*
 * Handles the login answer for AutomationLoginPage. A missing answer restores the form and shows a
 * network error. A success answer fills the page's result variables and hands over to
 * onLoginSuccess. Any other answer resets the page and shows the server's text as the message.
 */
package com.ralvivik.mobile.portal.engine;

import exir.logging.Logger;
import exir.variables.Variable;
import exir.webserviceManager.ResultCallback;

/**
 * Callback for the login web service. Every branch closes page.waitPage. Only a response that
 * normalizes to exactly "<success>1</success>" counts as success.
 * <p>
 * On success the variables get the answer's cookie, the answer, the user name and the password
 * digest, so that the page's offline check (isLoginFormValid) can pass later.
 */
final class LoginResponseHandler implements ResultCallback {
    final AutomationLoginPage page;

    LoginResponseHandler(final AutomationLoginPage p) {
        this.page = p;
    }

    @Override
    public final void onResult(final Object resultObj, final StringBuffer result,
                               final StringBuffer additionalInfo) {
        // A null result means the request failed. The button is re-enabled and loginInProgress
        // cleared so the user can try again.
        if (result == null) {
            page.loginButton.setEnabled(true);
            page.loginInProgress = false;
            page.waitPage.finish();
            page.showMessageOnUiThread("\u0628\u0631\u0648\u0632 \u062e\u0637\u0627 \u062f\u0631 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0634\u0628\u06a9\u0647");
        } else {
            // The check uses the normalized text, but the answer variable below stores the raw
            // result.
            String value = AutomationLoginPage.normalizeResponse(result.toString());
            if (value.compareTo("<success>1</success>") == 0) {
                // A missing variable is only logged and skipped, so one undefined name does not
                // stop the other three or the success path.
                Variable var = page.commandRunner.getVariables().getVariable(page.resultCookie);
                if (var == null) {
                    Logger.log("variable not available : " + page.resultCookie);
                } else {
                    var.setValue(additionalInfo.toString());
                }
                var = page.commandRunner.getVariables().getVariable(page.resultString);
                if (var == null) {
                    Logger.log("variable not available : " + page.resultString);
                } else {
                    var.setValue(result.toString());
                }
                var = page.commandRunner.getVariables().getVariable(page.resultUsername);
                if (var == null) {
                    Logger.log("variable not available : " + page.resultUsername);
                } else {
                    var.setValue(page.usernameText.toString());
                }
                var = page.commandRunner.getVariables().getVariable(page.resultPassword);
                if (var == null) {
                    Logger.log("variable not available : " + page.resultPassword);
                } else {
                    // The variable named by resultPassword receives page.encryptedUsername.
                    var.setValue(page.encryptedUsername);
                }
                page.waitPage.finish();
                AutomationLoginPage.onLoginSuccess(page);
            } else {
                page.loginInProgress = false;
                page.waitPage.finish();
                page.resetState();
                // The error tags are stripped for display, so "<error>Wrong password</error>"
                // becomes "Wrong password". Text without the tags is shown unchanged.
                value = value.replace("<error>", "");
                value = value.replace("</error>", "");
                page.showMessageOnUiThread(value);
            }
        }
    }
}
