/*
 * Handles a click on a text view whose tag holds a command id. The id is looked up in the page's
 * commands: a node with children opens a CommandListDialog of them, a leaf is dispatched to the
 * portlet as a menu selection with its label, and an unknown id is only logged.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.View;
import android.widget.TextView;

import com.ralvivik.mobile.portal.utils.dialog.CommandListDialog;

import exir.logging.Logger;
import sama.framework.app.ViewNode;
import sama.framework.app.menu.StubMenuItem;

final class TaggedClickListener implements View.OnClickListener {
    final PageBase page;
    private final TextView view;

    TaggedClickListener(PageBase page, final TextView view) {
        this.page = page;
        this.view = view;
    }

    @Override
    public final void onClick(final View v) {
        // The tag must be a non-null Integer; anything else throws when it is cast or unboxed.
        final int targetNodeId = (int) (Integer) view.getTag();
        final ViewNode commandNode = this.page.commands.findById(targetNodeId);
        if (commandNode != null) {
            if (commandNode.getChildCount() > 0) {
                new CommandListDialog(page.portlet,
                        commandNode.children, commandNode).show();
            } else {
                page.portlet.onOptionsItemSelected(new StubMenuItem(
                        commandNode.id, commandNode.label));
            }
        } else {
            Logger.log(">>> command not found : " + targetNodeId);
        }
    }
}
