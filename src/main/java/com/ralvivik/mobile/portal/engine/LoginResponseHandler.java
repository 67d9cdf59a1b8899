package com.ralvivik.mobile.portal.engine;

import exir.logging.Logger;
import exir.variables.Variable;
import exir.webserviceManager.ResultCallback;

/**
 * Callback for the login web service. Every branch closes page.waitDialog. Only a response that
 * normalizes to exactly "<success>1</success>" counts as success.
 */
final class LoginResponseHandler implements ResultCallback {
    final AutomationLoginPage page;

    LoginResponseHandler(final AutomationLoginPage p) {
        this.page = p;
    }

    @Override
    public final void onResult(final Object resultObj, final StringBuffer result,
                               final StringBuffer additionalInfo) {
        // A null result means no response arrived. Submit is re-enabled and loggingIn is cleared
        // so the user can try again.
        if (result == null) {
            page.submitButton.setEnabled(true);
            page.loggingIn = false;
            page.waitDialog.finish();
            page.showError("\u0628\u0631\u0648\u0632 \u062e\u0637\u0627 \u062f\u0631 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0634\u0628\u06a9\u0647");
        } else {
            String value = AutomationLoginPage.normalizeResponse(result.toString());
            if (value.compareTo("<success>1</success>") == 0) {
                // Each variable is looked up by the name the page holds. A missing one is only
                // logged, so the rest are still filled before onLoginSuccess.
                Variable var = page.context.getVariables().getVariable(page.extraVarName);
                if (var == null) {
                    Logger.log("variable not available : " + page.extraVarName);
                } else {
                    var.setValue(additionalInfo.toString());
                }
                var = page.context.getVariables().getVariable(page.resultVarName);
                if (var == null) {
                    Logger.log("variable not available : " + page.resultVarName);
                } else {
                    var.setValue(result.toString());
                }
                var = page.context.getVariables().getVariable(page.sessionVarName);
                if (var == null) {
                    Logger.log("variable not available : " + page.sessionVarName);
                } else {
                    var.setValue(page.sessionBuffer.toString());
                }
                var = page.context.getVariables().getVariable(page.sessionIdVarName);
                if (var == null) {
                    Logger.log("variable not available : " + page.sessionIdVarName);
                } else {
                    var.setValue(page.sessionIdValue);
                }
                page.waitDialog.finish();
                AutomationLoginPage.onLoginSuccess(page);
            } else {
                page.loggingIn = false;
                page.waitDialog.finish();
                page.resetState();
                // Any other response is shown to the user as the error text, with the error tags
                // stripped.
                value = value.replace("<error>", "");
                value = value.replace("</error>", "");
                page.showError(value);
            }
        }
    }
}
