package com.ralvivik.mobile.portal.engine;

import exir.context.PageContext;
import exir.pageManager.FormPageBase;
import exir.commands.CommandNode;

import sama.framework.app.Portlet;

/**
 * Form view for the login page. Showing, binding and hiding do nothing here.
 * <p>
 * It is the login page's entry in the service's page history: a holder of an empty definition
 * over the login's scope, in the owner's page context, whose page is the login page. Its hooks
 * are the holder's.
 */
final class LoginPageView extends FormPageBase {
    final AutomationLoginPage page;

    LoginPageView(final AutomationLoginPage p, final PageContext ownerPage,
            final Portlet portlet) {
        super(new CommandNode(CommandNode.ELEMENT), ownerPage, p.commandRunner.getVariables(), null,
                ownerPage.getNavigator().page);
        this.page = p;
        currentPage = portlet;
    }

    @Override
    protected final void showPage() {
    }

    @Override
    protected final void readProperties(final CommandNode tag) {
    }

    protected final void onHide() {
    }

    /**
     * Back navigation is always refused from this view.
     */
    @Override
    public final boolean onLeave() {
        return true;
    }
}
