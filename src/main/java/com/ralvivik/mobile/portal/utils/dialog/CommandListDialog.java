/*
 * Builds an AlertDialog once in the constructor and keeps it for show. Labels are taken from the
 * children in order, so the tapped index picks the matching child. That child is then handed to
 * the portlet as a menu selection carrying its id and label.
 */
package com.ralvivik.mobile.portal.utils.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.app.ViewNode;
import sama.framework.app.menu.StubMenuItem;

/**
 * Lists a command's child commands under its label; a tapped one runs on the portlet like a menu item.
 */
public final class CommandListDialog {
    private final AlertDialog dialog;

    public CommandListDialog(final Portlet portlet, final Vector children, ViewNode command) {
        String[] labels = new String[children.size()];
        for (int i = 0; i < labels.length; i++)
            labels[i] = ((ViewNode) children.elementAt(i)).label;
        dialog = new AlertDialog.Builder(portlet).setTitle(command.label).setItems(labels,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        ViewNode child = (ViewNode) children.elementAt(which);
                        // Wrapping the child in a StubMenuItem sends it down the portlet's
                        // ordinary options-menu path.
                        portlet.onOptionsItemSelected(new StubMenuItem(child.id, child.label));
                    }
                }).create();
    }

    public void show() {
        dialog.show();
    }
}
