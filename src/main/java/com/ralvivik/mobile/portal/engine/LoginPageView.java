package com.ralvivik.mobile.portal.engine;

import exir.base.Page;
import exir.pageManager.FormPageBase;
import exir.commands.CommandNode;

import sama.framework.app.Portlet;

/**
 * Form view for the login page. Showing, binding and hiding do nothing here.
 */
final class LoginPageView extends FormPageBase {
    final AutomationLoginPage page;

    LoginPageView(final AutomationLoginPage p, final Page ownerPage,
            final Portlet portlet) {
        super(ownerPage, portlet);
        this.page = p;
    }

    @Override
    protected final void onShow() {
    }

    @Override
    protected final void onBind(final CommandNode tag) {
    }

    @Override
    protected final void onHide() {
    }

    /**
     * Back navigation is always refused from this view.
     */
    @Override
    public final boolean canGoBack() {
        return false;
    }
}
