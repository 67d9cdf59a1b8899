/*
 * Sends each webServiceCall system command through a new CaptchaWebService, so every call asks for
 * a captcha first, and hands all other commands to ActionHandler. AppConfig installs its one
 * instance when actionHandler is "captcha".
 */
package com.ralvivik.mobile.portal.engine;

import exir.command.CommandExecutor;
import exir.base.Page;
import exir.listener.ReturnListener;
import exir.variables.VariableScope;

import java.util.Hashtable;

public final class WebServiceActionHandler extends ActionHandler {
    // SplashLoader assigns the splash page, a ReturnListener.
    public static ReturnListener handler;
    static WebServiceActionHandler instance = null;
    Hashtable requestCache = new Hashtable();

    public static WebServiceActionHandler getInstance() {
        if (instance == null) {
            instance = new WebServiceActionHandler();
        }
        return instance;
    }

    @Override
    public final void execute(final String action,
            final VariableScope parameters, final CommandExecutor variables,
            final Page page) {
        if (action.equals("webServiceCall")) {
            // Unlike PortalActionHandler, this makes no membership check.
            final CaptchaWebService request = new CaptchaWebService(variables);
            request.execute(parameters);
        } else {
            super.execute(action, parameters, variables, page);
        }
    }
}
