/*
 * Forwards a tap to the page's portlet as an options-menu selection for one command node, using a
 * stub menu item built from the node's id with an empty title.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.View;

import sama.framework.app.ViewNode;
import sama.framework.app.menu.StubMenuItem;

final class CommandClickListener implements View.OnClickListener {
    final PageBase page;
    private final ViewNode command;

    CommandClickListener(PageBase page, final ViewNode cmd) {
        this.page = page;
        command = cmd;
    }

    @Override
    public final void onClick(final View v) {
        page.portlet.onOptionsItemSelected(
                new StubMenuItem(this.command.id, ""));
    }
}
