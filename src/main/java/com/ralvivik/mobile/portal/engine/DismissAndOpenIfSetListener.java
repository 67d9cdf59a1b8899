/*
 * Button handler for a MessageDialog. It dismisses the dialog and then dispatches the signal on
 * the command runner's owner, but only when the signal name is non-null and non-empty.
 */
package com.ralvivik.mobile.portal.engine;

import android.view.View;

import exir.command.CommandExecutor;

import sama.framework.app.dialog.MessageDialog;

final class DismissAndOpenIfSetListener implements View.OnClickListener {

	/**
	 * Takes the signal before the command runner, the reverse of DismissAndOpenListener's order.
	 */
	DismissAndOpenIfSetListener(PortalScreen owner, MessageDialog dialog, String signal,
			CommandExecutor commandRunner) {

    	this.owner = owner;
    	this.dialog = dialog;
    	this.signalName = signal;
    	this.commandRunner = commandRunner;

    }

	@Override
	public final void onClick(View v) {

		dialog.dismiss();

		if (signalName != null && signalName.length() > 0)
			commandRunner.getOwner().dispatchSignal(signalName);

	}

    final PortalScreen owner;
    
    private final MessageDialog dialog;
    
    private final String signalName;
    
    private final CommandExecutor commandRunner;

}
